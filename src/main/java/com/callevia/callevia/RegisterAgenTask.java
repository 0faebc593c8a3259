/*
 * Submits an agent registration form in the background for a RegsiterAgen activity and reports the
 * result. onPreExecute shows a non-cancelable progress dialog, doInBackground passes seven strings
 * to postForm, and onPostExecute sends the reply to showRegisterAgenResult. That method closes the
 * dialog, then either keeps the form open with a toast when status.register is "false" or greets
 * the user by app name and finishes the activity.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class RegisterAgenTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final RegsiterAgen registerAgen;

    RegisterAgenTask(RegsiterAgen registerAgen) {
        super();
        this.registerAgen = registerAgen;
    }

    protected String requestRegisterAgen(String... params) {
        // Needs at least seven strings in postForm's parameter order; the cast in doInBackground
        // requires execute to be given a String[].
        return registerAgen.postForm(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
    }

    protected void showRegisterAgenResult(String registerAgenResult) {
        progressDialog.dismiss();
        try {
            JSONObject jObject = new JSONObject(registerAgenResult);
            JSONObject jStatus = new JSONObject(jObject.getString("status"));
            // Any "register" value other than "false" counts as success; a missing key or bad JSON
            // is reported as a failed request.
            if (jStatus.getString("register").equals("false")) {
                Toast.makeText(registerAgen.getBaseContext(), "Nomor HP sudah terdaftar. Mohon menggunakan nomor lain.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(registerAgen.getBaseContext(), "Registrasi AGEN Berhasil. Selamat datang di " + ((Globals) registerAgen.getApplication()).getAppName(), Toast.LENGTH_LONG).show();
                // No new screen is started, so finishing returns to the previous activity on the
                // back stack.
                registerAgen.finish();
            }
        } catch (Exception e) {
            Log.d("RegisterUser", e.getLocalizedMessage());
            Toast.makeText(registerAgen.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object... params) {
        return requestRegisterAgen((String[]) params);
    }

    protected void onPostExecute(Object result) {
        showRegisterAgenResult((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(registerAgen);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
