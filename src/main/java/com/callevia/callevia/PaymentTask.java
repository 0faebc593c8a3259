/*
 * Sends the payment request off the UI thread through CekTagihan3.fetchUrl, with a progress dialog
 * shown before and dismissed after. onPostExecute parses the reply's nested status object and
 * branches on its pasca value. pinerr and deperr only show a toast and leave the screen open.
 * gcmerr clears the stored phone number and returns to MainActivity. Both true and false open
 * Notifikasi and close the payment screen.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class PaymentTask extends AsyncTask {
    private ProgressDialog progressDialog;

	PaymentTask(CekTagihan3 cekTagihan) {
		super();
		this.cekTagihan = cekTagihan;
	}

	final CekTagihan3 cekTagihan;

    protected String fetchData(String... urls) {
        // Only the first URL is fetched. Any others passed to execute are ignored.
        return cekTagihan.fetchUrl(urls[0]);
    }

    // onPostExecute gets hit when fetchData returns
    protected void handlePaymentStatus(String response) {
        // Closed before parsing, so the dialog does not stay up on a bad reply.
        progressDialog.dismiss();

        try {


            JSONObject jstatus =  new JSONObject(response);
            JSONObject currentStatus = new JSONObject(jstatus.getString("status"));
            // A pasca value outside the five handled ones gives no feedback at all, with the
            // dialog already closed.
            if (currentStatus.getString("pasca").equals("pinerr")) {
                Toast.makeText(cekTagihan.getBaseContext(), "PIN  yang Anda masukan Salah", Toast.LENGTH_SHORT).show();

            }else if (currentStatus.getString("pasca").equals("deperr")) {
                Toast.makeText(cekTagihan.getBaseContext(), "Deposit Tidak Cukup", Toast.LENGTH_SHORT).show();

            }else if (currentStatus.getString("pasca").equals("gcmerr")) {
                // Clearing the phone number in Globals before opening MainActivity makes the user
                // log in again.
                Toast.makeText(cekTagihan.getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
                ((Globals)cekTagihan.getApplication()).setPhoneNumber(null);
                Intent i = new Intent(cekTagihan, MainActivity.class);
                cekTagihan.startActivity(i);
                cekTagihan.finish();
            }else if (currentStatus.getString("pasca").equals("true")){
            	Toast.makeText(cekTagihan.getBaseContext(), "Pembayaran Tagihan berhasil, cek notifikasi", Toast.LENGTH_LONG).show();
            	// Success and failure both lead to Notifikasi. Only the toast differs.
            	Intent i = new Intent(cekTagihan, Notifikasi.class);
            	cekTagihan.startActivity(i);
	            cekTagihan.finish();
            }else if (currentStatus.getString("pasca").equals("false")){
            	Toast.makeText(cekTagihan.getBaseContext(), "Pembayaran Tagihan GAGAL, Silahkan coba beberapa saat lagi", Toast.LENGTH_LONG).show();
            	Intent i = new Intent(cekTagihan, Notifikasi.class);
            	cekTagihan.startActivity(i);
	            cekTagihan.finish();
           
            }
            
        } catch (Exception e) {
            // Invalid JSON or a missing status or pasca key ends here with the generic failure
            // toast.
            Log.d("IsiPulsa ", e.getLocalizedMessage());
            Toast.makeText(cekTagihan.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();

        }
    }

	@Override
	protected Object doInBackground(Object... urls) {
		// Needs a real String[] from execute, as PayClickListener passes. Otherwise the cast
		// throws.
		return fetchData((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object result) {
		handlePaymentStatus((String) result);
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(cekTagihan);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
