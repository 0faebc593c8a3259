/*
 * Loads a price list for IsiPulsaInt2 as an AsyncTask. onPreExecute shows a non-cancelable
 * progress dialog, doInBackground calls the activity's postPhoneCountry with the given strings,
 * and onPostExecute parses the reply on the UI thread. The parsed array is stored in the
 * activity's priceList and the operator ids are appended to its operatorList before
 * loadOperatorSpinner runs. Those activity lists are state shared with the screen that started the
 * task.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the price list in the background, then fills the operator list and spinner on the UI
 * thread.
 */
class PulsaIntPriceListTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final IsiPulsaInt2 isiPulsaInt2;

	PulsaIntPriceListTask(IsiPulsaInt2 isipulsaint) {
		super();
		isiPulsaInt2 = isipulsaint;
	}

	
	
	protected String requestPriceList(String... params) {
		// Runs off the UI thread and needs at least three strings.
		return isiPulsaInt2.postPhoneCountry(params[0], params[1], params[2]);

	}


	protected void handlePriceList(String result) {
		// Dismissed before parsing so the dialog closes even when the response is bad.
		progressDialog.dismiss();

		JSONObject jsonObj;
		try {

			jsonObj = new JSONObject(result);
			// The "pricelist" value is read as a string and parsed again, so either a nested array
			// or JSON text holding an array is accepted.
			isiPulsaInt2.priceList = new JSONArray(
					jsonObj.getString("pricelist"));

			String lastOperator = null;

			// Only neighbouring duplicates are skipped, so rows must come grouped by operator_id.
			// For example A,A,B,A gives A,B,A.
			for (int index = 0; index < isiPulsaInt2.priceList.length(); index++) {
				JSONObject c = isiPulsaInt2.priceList.getJSONObject(index);
	
				// Menampung operator pada operatorList.kalau ada operator yang
				// sama, maka tidak dimasukan

				if (index == 0) {
					lastOperator = c.getString("operator_id");
					isiPulsaInt2.operatorList.add(c.getString("operator_id"));
				} else {
					if (!lastOperator
							.equals(c.getString("operator_id"))) {
						isiPulsaInt2.operatorList.add(c.getString("operator_id"));
					}
					lastOperator = c.getString("operator_id");
				}

			}
	
			isiPulsaInt2.loadOperatorSpinner();
				
		} catch (Exception e) {
			// On a bad response the spinner is never loaded; the failure is logged and reported.
			Log.d("CekSaldo1", e.getLocalizedMessage());
			Toast.makeText(isiPulsaInt2.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return requestPriceList((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		handlePriceList((String)result);
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog belongs to the activity and stays up, since it cannot be cancelled, until
		// handlePriceList dismisses it.
		progressDialog = new ProgressDialog(isiPulsaInt2);
		progressDialog.setMessage("Loading..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
	}
}
