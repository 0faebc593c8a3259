/*
 * Loads notifications in the background, copies them into the Notifikasi screen, and asks it to
 * show them. doInBackground passes three strings to postNotifRequest; handleNotifications
 * dismisses the progress dialog, parses the notif array, appends one line per entry to notifList,
 * and calls showNotifications with 1 when entries exist and 0 when the array is empty.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

class NotifikasiLoadTask extends AsyncTask {
	final Notifikasi notifikasi;
	private ProgressDialog progressDialog;

	 NotifikasiLoadTask(Notifikasi notifikasi) {
		super();
		this.notifikasi = notifikasi;
	}

	protected String fetchNotifications(String... params) {
  		return notifikasi.postNotifRequest(params[0], params[1],params[2]);
	}

	protected void handleNotifications(String result) {
		progressDialog.dismiss();

		JSONObject jsonObj;
		try {

			jsonObj = new JSONObject(result);
			// notif is read as text and parsed as an array, replacing the screen's notifArray.
			notifikasi.notifArray = new JSONArray(
					jsonObj.getString("notif"));

			// looping melalui semua item dalam array notifikasi
			for (int i = 0; i < notifikasi.notifArray.length(); i++) {
				JSONObject c = notifikasi.notifArray.getJSONObject(i);

				String notif_datetime = c
						.getString("notif_datetime");
				String notif_content = c
						.getString("notif_content");
				// Each line is the datetime, a space, a newline and the content; a missing field
				// in a later entry jumps to the catch with earlier lines already added.
				notifikasi.notifList.add(notif_datetime + " \n" + notif_content);

			}
			if (notifikasi.notifArray.length() > 0) {
				notifikasi.showNotifications(1);
			} else {
				notifikasi.showNotifications(0);
				
			}
		} catch (Exception e) {
			// On a parse error the failure is logged and reported; showNotifications is never called.
			Log.d("Notifikasi",
					e.getLocalizedMessage());
			Toast.makeText(notifikasi.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}		
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Raw AsyncTask, so the varargs array is cast back to String[].
		return fetchNotifications((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		handleNotifications((String)result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Non-cancelable, so it stays up until handleNotifications dismisses it.
		progressDialog = new ProgressDialog(notifikasi);
		progressDialog.setMessage("Loading..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
