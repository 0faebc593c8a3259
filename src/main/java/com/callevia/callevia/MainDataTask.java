/*
 * Fetches main-screen data in the background, stores the raw reply in the application globals as
 * the price list JSON, then tells MainActivity the data is loaded. Unlike the other tasks it is
 * typed, so no casts are needed; a progress dialog blocks the screen until handleData runs.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class MainDataTask extends AsyncTask<String, String, String> {
	final MainActivity mainActivity;
	private ProgressDialog progressDialog;

	 MainDataTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	
	protected String fetchData(String... params) {
		// Needs at least two strings, in postMainData's order.
		return mainActivity.postMainData(params[0], params[1]);
	}

	protected void handleData(String result) {
		progressDialog.dismiss();
		
		try {
						
			Globals globals = ((Globals) mainActivity.getApplication());
			// The reply is stored as returned; nothing here parses it.
			globals.setPricelistJson(result);
			mainActivity.onDataLoaded();
			
		} catch (Exception e) {
			// Failures are only logged; the user sees no message and onDataLoaded is not reached.
			Log.d("Main","tete"+e.getLocalizedMessage());
		}
		
	}

	
	@Override
	protected String doInBackground(String... params) {
		return fetchData(params);
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		handleData(result);
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(mainActivity);
		progressDialog.setMessage("Loading..Mengambil data dari server");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}	

}
