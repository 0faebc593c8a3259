/*
 * Runs a login request on a worker thread and acts on the JSON reply. onPreExecute shows a
 * non-cancelable progress dialog, doInBackground passes four strings to postLogin, and
 * handleLoginResult dismisses the dialog and reads status.login. The text false means rejected
 * credentials; any other value is stored as the session id, with the typed username as phone
 * number, before MainActivity starts.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class LoginTask extends AsyncTask {

	private ProgressDialog progressDialog;
	final Login login;

	LoginTask(Login login) {
		this.login = login;
	}

	
	protected String sendLogin(String... params) {
		return login.postLogin(params[0], params[1], params[2], params[3]);
	}

	protected void handleLoginResult(String result) {
		progressDialog.dismiss();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);

			// The status value is read as text and parsed again to get the login field.
			JSONObject status = new JSONObject(jsonObj.getString("status"));
			String resultLogin = status.getString("login");
			// Only the exact text false is a rejection; a reply with login "abc123" counts as
			// success and "abc123" becomes the session id.
			if (resultLogin.equals("false")) {
				Toast.makeText(login.getBaseContext(),
						"Username / PIN yang anda masukan salah", Toast.LENGTH_SHORT)
						.show();
			} else {
				Globals globals = ((Globals) login.getApplication());
				// The username is read from the field when the reply arrives, not when the request
				// was sent.
				globals.setPhoneNumber(login.usernameField.getText().toString());
				globals.setSessionId(status.getString("login"));
				Intent loginToMain = new Intent(login, MainActivity.class);
				login.startActivity(loginToMain);
				login.finish();
			}

		} catch (Exception e) {
			// Parse errors are logged and reported, and the user stays on the login screen.
			Log.d("ServerLogin", e.getLocalizedMessage());
			Toast.makeText(login.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}

	}

	
	@Override
	protected Object doInBackground(Object... params) {
		// Raw AsyncTask, so the varargs array is cast back to String[] before use.
		return sendLogin((String[]) params);
	}

	
	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((String) result);
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(login);
		progressDialog.setMessage("Loading..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
}
