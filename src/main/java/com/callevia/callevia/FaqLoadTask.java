/*
 * Runs a background load of FAQ text for a Bantuan2 screen and shows it there. onPreExecute shows
 * a progress dialog that cannot be cancelled. doInBackground fetches the body through the owner's
 * fetchContent. onPostExecute parses it as JSON and puts the nested "faq" value into the owner's
 * textView.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

class FaqLoadTask extends AsyncTask {
  private ProgressDialog progressDialog;

  final Bantuan2 owner;

  FaqLoadTask(Bantuan2 owner) {
    this.owner = owner;
  }

  @Override
  protected Object doInBackground(Object... urlString) {
    return fetchFaq((String[]) urlString);
  }

  @Override
  protected void onPostExecute(Object response) {
    showFaq((String) response);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    progressDialog = new ProgressDialog(owner);
    progressDialog.setMessage("Loading..");
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  protected String fetchFaq(String... urlString) {
    // Only the first argument is used as the URL; any extra arguments are ignored.
    return owner.fetchContent(urlString[0]);
  }

  protected void showFaq(String response)
  {
    // The dialog is dismissed before parsing, so it closes even when parsing fails.
    progressDialog.dismiss();

    try {
		// parsing response result
		JSONObject main = new JSONObject(response);


		// "status" is read as a string and parsed a second time, so it must hold a JSON object or
		// that object's text form.
		JSONObject status = new JSONObject(main.getString("status"));

		owner.textView = (TextView) owner.findViewById(R.id.textView1);

		owner.textView.setText(status.getString("faq"));

	} catch (Exception e) {
		// Any parse failure is logged and reported, and the text view is left unchanged.
		Log.d("Bantuan2",  e.getLocalizedMessage());
		Toast.makeText(owner.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();

	}

  }
}
