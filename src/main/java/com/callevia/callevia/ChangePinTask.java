/*
 * Runs a PIN change off the UI thread for the owning GantiPIN screen. onPreExecute shows a
 * progress dialog that cannot be cancelled, and doInBackground passes the string arguments to
 * postChangePin. onPostExecute closes the dialog and reads the reply's nested status object. Its
 * changepin value picks the toast, and decides whether the screen just closes or the user is sent
 * back to MainActivity.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class ChangePinTask extends AsyncTask {
    private ProgressDialog progressDialog;


	ChangePinTask(GantiPIN gantiPin) {
		super();
		this.gantiPin = gantiPin;
	}

	final GantiPIN gantiPin;

    protected String sendChangePin(String... args) {
        // Needs at least five arguments, passed in the order postChangePin takes them. Fewer throws on
        // the background thread.
        return gantiPin.postChangePin(args[0], args[1], args[2], args[3], args[4]);
    }

    // onPostExecute gets hit when sendChangePin returns
    protected void handleChangePinResult(String response) {
        // Dismissed before parsing, so the dialog also closes when the reply cannot be parsed.
        progressDialog.dismiss();

        try {

            JSONObject jstatus =  new JSONObject(response);
            // Reading status with getString and parsing it again accepts both a nested object and
            // a string that holds JSON, such as {"status":"{\"changepin\":\"true\"}"}.
            JSONObject currentStatus = new JSONObject(jstatus.getString("status"));
            if (currentStatus.getString("changepin").equals("false")){
                Toast.makeText(gantiPin.getBaseContext(), "PIN lama yang Anda masukan Salah", Toast.LENGTH_LONG).show();
            }else if (currentStatus.getString("changepin").equals("gcmerr")) {
                // gcmerr clears the stored phone number before opening MainActivity, so the app
                // treats the user as logged out.
                Toast.makeText(gantiPin.getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
                ((Globals) gantiPin.getApplication()).setPhoneNumber(null);
                Intent i = new Intent(gantiPin, MainActivity.class);
                gantiPin.startActivity(i);
                gantiPin.finish();
            }else{
                // Every changepin value other than false and gcmerr ends here and is handled as a
                // success.
                Toast.makeText(gantiPin.getApplicationContext(), "PIN Berhasil diubah", Toast.LENGTH_LONG).show();
                gantiPin.finish();
            }

        } catch (Exception e) {
            // A reply that is not JSON, or lacks status or changepin, lands here and shows the
            // generic failure toast.
            Log.d("CekSaldo1", e.getLocalizedMessage());
            Toast.makeText(gantiPin.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

	@Override
	protected Object doInBackground(Object... args) {
		// The cast only succeeds if execute was given a real String[], as in execute(new
		// String[]{...}). An Object[] holding strings would throw ClassCastException.
		return sendChangePin((String[])args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleChangePinResult((String)result);
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(gantiPin);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
