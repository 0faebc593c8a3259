/*
 * Sends a pulsa top-up order on a worker thread and reacts to the server's status.isipulsa code.
 * onPreExecute shows a non-cancelable progress dialog, doInBackground passes seven strings to
 * postPulsaOrder, and handleResult dismisses the dialog and picks a reaction: toasts for pinerr,
 * doubleerr and prefixerr, a deposit top-up dialog for deperr, a return to MainActivity with the
 * phone number cleared for gcmerr, and the Notifikasi screen for true. The dialog listeners it
 * creates get this task and reach the pulsa screen through its isiPulsaInt2 field.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class PulsaRequestTask extends AsyncTask {
	private ProgressDialog progressDialog;
	/**
	 * Package-visible so DepositTopUpListener can start and finish the pulsa screen through this
	 * task.
	 */
	final IsiPulsaInt2 isiPulsaInt2;

	PulsaRequestTask(IsiPulsaInt2 isipulsaint) {
		super();
		isiPulsaInt2 = isipulsaint;
	}

	

	/**
	 * Seven strings in postPulsaOrder's order; PulsaConfirmListener sends URL, user name, PIN,
	 * phone, pulsa code, gcm id and the literal N-android.
	 */
	protected String sendPulsaRequest(String... params) {
		return isiPulsaInt2.postPulsaOrder(params[0], params[1], params[2],
				params[3], params[4], params[5], params[6]);
	}

	protected void handleResult(String result) {
		progressDialog.dismiss();

		JSONObject jsonObj;
		try {

			jsonObj = new JSONObject(result);
			// The status value is read as text and parsed again to get the isipulsa code.
			JSONObject status = new JSONObject(jsonObj.getString("status"));

			if (status.getString("isipulsa").equals("pinerr")) {
				Toast.makeText(isiPulsaInt2.getBaseContext(), "PIN  yang Anda masukan Salah", Toast.LENGTH_SHORT).show();
			} else if (status.getString("isipulsa").equals("deperr")) {
				// The deperr dialog is cancelable; its positive button goes to
				// DepositTopUpListener, its negative one to PulsaRequestClearPhoneListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(isiPulsaInt2);
				builder.setMessage("Oops.. Saldo anda tidak cukup, Silahkan Isi Deposit terlebih dahulu");
				builder.setPositiveButton("Isi Deposit", new DepositTopUpListener(this));
				builder.setNegativeButton("Kembali", new PulsaRequestClearPhoneListener(this));

				builder.setCancelable(true);

				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			} else if (status.getString("isipulsa").equals("doubleerr")) {
				Toast.makeText(
						isiPulsaInt2.getBaseContext(),
						"1 nomor tujuan hanya bisa menerima nominal yang sama 1 kali / hari. "
								+ "Mohon memilih nominal lain.", Toast.LENGTH_SHORT).show();
				
			} else if (status.getString("isipulsa").equals("prefixerr")) {
				Toast.makeText(isiPulsaInt2.getBaseContext(), "Nomor HP Tujuan tidak sesuai operator", Toast.LENGTH_SHORT).show();
			} else if (status.getString("isipulsa").equals("gcmerr")) {
				Toast.makeText(
						isiPulsaInt2.getBaseContext(),
						"Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali",
						Toast.LENGTH_LONG).show();
				((Globals) isiPulsaInt2.getApplication()).setPhoneNumber(null);
				Intent mainToLogin = new Intent(isiPulsaInt2,MainActivity.class);
				isiPulsaInt2.startActivity(mainToLogin);
				isiPulsaInt2.finish();
			} else if (status.getString("isipulsa").equals("true")) {
				Toast.makeText(isiPulsaInt2.getBaseContext(),
						"Permintaan Isi Pulsa berhasil, cek notifikasi",Toast.LENGTH_LONG)
						.show();
				Intent mainToNotifikasi = new Intent(isiPulsaInt2,Notifikasi.class);
				isiPulsaInt2.startActivity(mainToNotifikasi);
				isiPulsaInt2.finish();

			}

		} catch (Exception e) {
			// Parse errors are logged, and the user is told the request failed.
			Log.d("IsiPulsa", e.getLocalizedMessage());
			Toast.makeText(isiPulsaInt2.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Raw AsyncTask, so the varargs array is cast back to String[].
		return sendPulsaRequest((String[]) params);
	}
	

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(isiPulsaInt2);
		progressDialog.setMessage("Loading..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
	}
}
