/*
 * Fetches a balance on a background thread for a CekSaldo activity and acts on the server's JSON
 * reply on the UI thread. onPreExecute shows a non-cancelable progress dialog, doInBackground
 * hands four strings to CekSaldo.requestBalance, and onPostExecute passes the reply to
 * showBalanceResult. That method closes the dialog, then shows a toast, returns the user to
 * MainActivity, or opens CekSaldo2. The progress dialog is shared state: it is created in
 * onPreExecute and must exist before showBalanceResult runs.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class CekSaldoTask extends AsyncTask {
    final CekSaldo cekSaldo;
    private ProgressDialog progressDialog;

    CekSaldoTask(CekSaldo cekSaldo) {
        super();
        this.cekSaldo = cekSaldo;
    }

    /**
     * Needs at least four strings, passed on in order; a shorter array throws
     * ArrayIndexOutOfBoundsException on the background thread.
     */
    protected String requestBalance(String... params) {
        return cekSaldo.requestBalance(params[0], params[1], params[2], params[3]);
    }

    protected void showBalanceResult(String result) {
        progressDialog.dismiss();
        try {
            JSONObject jObject= new JSONObject(result);
            // status is read as text and parsed a second time, so it may be a nested object or a
            // string holding JSON; for {"status":{"deposit":"150000"}} the last branch opens
            // CekSaldo2 with the extra "150000".
            JSONObject jStatus = new JSONObject(jObject.getString("status"));
            if (jStatus.getString("deposit").equals("false")) {
                Toast.makeText(cekSaldo.getBaseContext(), "PIN yang Anda masukan Salah", Toast.LENGTH_LONG).show();
            } else if(jStatus.getString("deposit").equals("gcmerr")){
                Toast.makeText(cekSaldo.getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
                // The phone number in Globals is set to null before MainActivity starts, and
                // finish keeps back from reopening this screen.
                Globals globals =  (Globals) cekSaldo.getApplication();
                globals.setPhoneNumber(null);

                Intent intent = new Intent(cekSaldo, MainActivity.class);
                cekSaldo.startActivity(intent);
                cekSaldo.finish();
            } else {
                Intent saldoSaldo = new Intent(cekSaldo,CekSaldo2.class);
                saldoSaldo.putExtra("deposit", jStatus.getString("deposit"));
                cekSaldo.startActivity(saldoSaldo);
                cekSaldo.finish();
            }
        } catch (Exception e) {
            // Bad or null JSON is logged and reported; the progress dialog is already closed.
            Log.d("CekSaldo1", e.getLocalizedMessage());
            Toast.makeText(cekSaldo.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object... params) {
        // The cast works only because callers pass a String[] to execute, which arrives as the
        // varargs array itself.
        return requestBalance((String[]) params);
    }

    protected void onPostExecute(Object result) {
        showBalanceResult((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(cekSaldo);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
