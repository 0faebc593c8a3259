/*
 * Submits a user registration form in the background for a Register activity. onPreExecute shows a
 * non-cancelable progress dialog, doInBackground passes six strings to Register.postForm, and
 * onPostExecute hands the reply to showRegisterResult. On success it stores the phone number and a
 * session id in Globals and moves to MainActivity; on "false" it only shows a toast and keeps the
 * form open.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class RegisterUserTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final Register register;

    RegisterUserTask(Register register) {
        super();
        this.register = register;
    }

    protected String requestRegister(String... params) {
        // Needs at least six strings in postForm's order; execute must be called with a String[]
        // for the cast in doInBackground to hold.
        return register.postForm(params[0], params[1], params[2], params[3], params[4], params[5]);
    }

    protected void showRegisterResult(String result) {
        progressDialog.dismiss();
        try {
            JSONObject jObject= new JSONObject(result);
            JSONObject jStatus= new JSONObject(jObject.getString("status"));
            // Any "register" value other than "false" is taken as success; a missing key throws
            // and is reported as a failed request.
            if(jStatus.getString("register").equals("false")){
                Toast.makeText(register.getBaseContext(), "Nomor HP sudah terdaftar. Mohon menggunakan nomor lain.", Toast.LENGTH_LONG).show();
            }else {
                Globals globals = (Globals) register.getApplication();
                // The phone number is read from hpEdit at this moment on the UI thread, so an edit
                // made while the request ran is what gets stored.
                globals.setPhoneNumber(register.hpEdit.getText().toString());
                // The session id stored here is the literal "1".
                globals.setSessionId("1");

                Toast.makeText(register.getBaseContext(), "Registrasi Berhasil. Selamat datang di " + globals.getAppName(), Toast.LENGTH_LONG).show();

                Intent intent = new Intent(register, MainActivity.class);
                register.startActivity(intent);
                register.finish();
            }

        } catch (Exception e) {
            Log.d("RegisterUser", e.getLocalizedMessage());
            Toast.makeText(register.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return requestRegister((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showRegisterResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(register);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
