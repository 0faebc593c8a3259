/*
 * Sends a deposit confirmation on a worker thread and turns the server's JSON reply into a toast
 * and, for some codes, a screen change. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground passes eight strings to postDepositRequest on the deposit screen, and
 * onPostExecute dismisses the dialog and branches on status.konfdeposit. The dialog field is set
 * in onPreExecute and read in handleResult, so it relies on AsyncTask calling them in that order.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class DepositConfirmTask extends
		AsyncTask {
	 private ProgressDialog progressDialog;
	final KonfirmasiDeposit konfirmasiDeposit;

	 DepositConfirmTask(KonfirmasiDeposit konfirmasideposit) {
		super();
		konfirmasiDeposit = konfirmasideposit;
	}

		
		/**
		 * Needs at least eight strings in postDepositRequest's order; fewer throws
		 * ArrayIndexOutOfBoundsException on the worker thread.
		 */
		protected String sendConfirmation(String... params) {
			return konfirmasiDeposit.postDepositRequest(params[0], params[1], params[2],
					params[3], params[4], params[5], params[6], params[7]);
	 }

		protected void handleResult(String result) {
			progressDialog.dismiss();

			JSONObject jsonObj;
			try {

				jsonObj = new JSONObject(result);
				// The status value is read as text and parsed a second time to get the konfdeposit
				// code.
				JSONObject status = new JSONObject(jsonObj.getString("status"));

				if (status.getString("konfdeposit").equals("deperr")) {
					Toast.makeText(konfirmasiDeposit.getBaseContext(), "Kode Deposit Salah",
							Toast.LENGTH_LONG).show();
				} else if (status.getString("konfdeposit").equals("pinerr")) {
					Toast.makeText(konfirmasiDeposit.getBaseContext(),
							"PIN yang anda masukan salah.", Toast.LENGTH_LONG).show();
				} else if (status.getString("konfdeposit").equals("gcmerr")) {
					Toast.makeText(
							konfirmasiDeposit.getBaseContext(),
							"Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali",
							Toast.LENGTH_LONG).show();
					((Globals) konfirmasiDeposit.getApplication()).setPhoneNumber(null);
					Intent mainToLogin = new Intent(konfirmasiDeposit, MainActivity.class);
					konfirmasiDeposit.startActivity(mainToLogin);
					konfirmasiDeposit.finish();
				} else if (status.getString("konfdeposit").equals("true")) {
					Toast.makeText(
							konfirmasiDeposit.getBaseContext(),
							"Konfirmasi Deposit Berhasil, Pembayaran Deposit anda akan segera kami cek dan proses",
							Toast.LENGTH_LONG).show();

					// Success sends the user to Notifikasi and closes the deposit screen.
					Intent mainToNotifikasi = new Intent(konfirmasiDeposit, Notifikasi.class);
					konfirmasiDeposit.startActivity(mainToNotifikasi);
					konfirmasiDeposit.finish();
				} else {
					Toast.makeText(konfirmasiDeposit.getBaseContext(),
							"Konfirmasi Deposit Gagal", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				// Parse errors are logged, and the user is told the request failed.
				Log.d("CekSaldo1", e.getLocalizedMessage());
				Toast.makeText(konfirmasiDeposit.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The task is a raw AsyncTask, so the varargs array is cast back to String[];
			// executing with a non-String array fails this cast.
			return sendConfirmation((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the deposit activity and not cancelable, so the user waits until
			// handleResult dismisses it.
			progressDialog = new ProgressDialog(konfirmasiDeposit);
			progressDialog.setMessage("Loading..");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}
	}
