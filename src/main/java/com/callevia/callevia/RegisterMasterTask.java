/*
 * Submits a master registration form in the background for a RegsiterMaster activity and shows the
 * outcome. onPreExecute puts up a non-cancelable progress dialog, doInBackground hands seven
 * strings to postForm, and onPostExecute passes the reply to showRegisterMasterResult. That method
 * closes the dialog and either shows a toast and leaves the form open when status.register is
 * "false", or shows a welcome with the app name and finishes the activity.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class RegisterMasterTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final RegsiterMaster registerMaster;

    RegisterMasterTask(RegsiterMaster registerMaster) {
        super();
        this.registerMaster = registerMaster;
    }

    protected String requestRegisterMaster(String... params) {
        // At least seven strings are required, in postForm's parameter order; doInBackground's
        // cast holds only when execute receives a String[].
        return registerMaster.postForm(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
    }

    protected void showRegisterMasterResult(String registerMasterResult) {
        progressDialog.dismiss();
        try {
            JSONObject jObject = new JSONObject(registerMasterResult);
            JSONObject jStatus = new JSONObject(jObject.getString("status"));
            // Any "register" value other than "false" counts as success; a missing key or bad JSON
            // is reported as a failed request.
            if (jStatus.getString("register").equals("false")) {
                Toast.makeText(registerMaster.getBaseContext(), "Nomor HP sudah terdaftar. Mohon menggunakan nomor lain.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(registerMaster.getBaseContext(), "Registrasi MASTER Berhasil. Selamat datang di " + ((Globals) registerMaster.getApplication()).getAppName(), Toast.LENGTH_LONG).show();
                // No other activity is started here, so finishing goes back to the previous screen
                // on the back stack.
                registerMaster.finish();
            }
        } catch (Exception e) {
            Log.d("RegisterUser", e.getLocalizedMessage());
            Toast.makeText(registerMaster.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object... params) {
        return requestRegisterMaster((String[])params);
    }

    protected void onPostExecute(Object result) {
        showRegisterMasterResult((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(registerMaster);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
