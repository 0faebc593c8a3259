/*
 * Sends a deposit transfer in the background for a TransferDeposit activity and acts on the
 * status.deposit value in the reply. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground passes six strings to postDeposit, and onPostExecute calls showTransferResult on
 * the UI thread. That method closes the dialog, then shows a toast and keeps the form for usererr,
 * deperr or pinerr, opens Notifikasi on true, or clears the stored phone number and returns to
 * MainActivity on gcmerr.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class TransferDepositTask extends AsyncTask {
    final TransferDeposit transferDeposit;
    /**
     * Exists only between onPreExecute and the dismiss call in showTransferResult.
     */
    private ProgressDialog progressDialog;

    TransferDepositTask(TransferDeposit transfer) {
        super();
        transferDeposit = transfer;
    }

    protected String requestTransfer(String... params) {
        // At least six strings, in postDeposit's parameter order; the cast in doInBackground
        // relies on execute receiving a String[].
        return transferDeposit.postDeposit(params[0], params[1], params[2], params[3], params[4], params[5]);
    }

    protected void showTransferResult(String result) {
        progressDialog.dismiss();
        try {
            JSONObject jObject = new JSONObject(result);
            // status is fetched as text and parsed again, so it may be a nested object or a string
            // holding JSON.
            JSONObject jStatus = new JSONObject(jObject.getString("status"));
            // Each branch calls getString again; a deposit value outside the five listed leaves
            // the form as it is once the dialog closes.
            if (jStatus.getString("deposit").equals("usererr")) {
                Toast.makeText(transferDeposit.getBaseContext(), "No. HP tujuan belum menjadi member", Toast.LENGTH_LONG).show();
            } else if (jStatus.getString("deposit").equals("deperr")) {
                Toast.makeText(transferDeposit.getBaseContext(), "Deposit tidak cukup", Toast.LENGTH_LONG).show();
            } else if (jStatus.getString("deposit").equals("pinerr")) {
                Toast.makeText(transferDeposit.getBaseContext(), "PIN yang anda masukan salah.", Toast.LENGTH_LONG).show();
            } else if (jStatus.getString("deposit").equals("true")) {
                Toast.makeText(transferDeposit.getBaseContext(), "Transfer Deposit Berhasil, cek notifikasi", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(transferDeposit, Notifikasi.class);
                transferDeposit.startActivity(intent);
                transferDeposit.finish();
            } else if (jStatus.getString("deposit").equals("gcmerr")) {
                Toast.makeText(transferDeposit.getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();

                Globals globals = (Globals) transferDeposit.getApplication();
                // The phone number in Globals is set to null before MainActivity starts, and
                // finish drops this form from the back stack.
                globals.setPhoneNumber(null);

                Intent intent = new Intent(transferDeposit, MainActivity.class);
                transferDeposit.startActivity(intent);
                transferDeposit.finish();
            }
        } catch (Exception e) {
            // Null or malformed responses end up here; they are logged and reported as a failed
            // request.
            Log.d("CekSaldo1", e.getLocalizedMessage());
            Toast.makeText(transferDeposit.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object... params) {
        return requestTransfer((String[]) params);
    }

    protected void onPostExecute(Object result) {
        showTransferResult((String) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(transferDeposit);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
