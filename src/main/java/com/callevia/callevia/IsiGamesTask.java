/*
 * Sends a games top-up order through the fragment and reacts to the reply. onPreExecute shows a
 * blocking dialog, doInBackground casts its parameters to String[] and calls postTopup, and
 * onPostExecute passes the raw reply to showTopupResult. That method reads the nested status and
 * shows a toast or a deposit dialog, or opens Notifikasi.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Posts the top-up order in the background, then maps the server's status to a message on the main
 * thread.
 */
class IsiGamesTask extends AsyncTask {
	/**
	 * Supplies the request method, the context for toasts and dialogs, and the starter for
	 * Notifikasi; getActivity is used when the reply arrives, so the fragment must still be
	 * attached then.
	 */
	final IsiGamesFragment fragment;
	private ProgressDialog progressDialog;
	
	IsiGamesTask(IsiGamesFragment fragment) {
		this.fragment = fragment;
	}
	
	protected String postTopup(String... params){
		// The order must match postTopupRequest: url, sender number, PIN, target number, product
		// code, regid, source.
		return fragment.postTopupRequest(params[0],params[1],params[2],params[3],params[4],params[5],params[6]);
	}

	protected void showTopupResult(String response){

		// Closed before the reply is read, so it goes away on every outcome, a parse failure
		// included.
		progressDialog.dismiss();

		try { 
			
			// "status" arrives as a JSON string and is parsed a second time; its isipulsa field
			// selects the reaction.
			JSONObject root = new JSONObject(response);
			// For example, when the status field holds the text {"isipulsa":"deperr"}, this second
			// parse gives an object whose isipulsa is deperr, and the deposit dialog branch runs.
			JSONObject status = new JSONObject(root.getString("status"));
			// Handled values are pinerr, deperr, doubleerr, prefixerr, gcmerr and true. Any other
			// value shows nothing, and a parse error, including one from an empty response, is
			// reported as a failed request.
			if (status.getString("isipulsa").equals("pinerr")) {
				Toast.makeText(fragment.getActivity().getBaseContext(), "PIN  yang Anda masukan Salah", Toast.LENGTH_SHORT).show();
			} else if(status.getString("isipulsa").equals("deperr")){
				// Built on the activity rather than the base context, because an AlertDialog needs
				// an activity window to attach to.
				AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
				dialog.setMessage("Oops.. Saldo anda tidak cukup, Silahkan Isi Deposit terlebih dahulu");
				// Both buttons get this task so they can reach the fragment.
				dialog.setPositiveButton("Isi Deposit", new DepositClickListener(this));
				dialog.setNegativeButton("Kembali", new ClearHpClickListener(this));
				dialog.setCancelable(true);
				dialog.create().show();
			} else if(status.getString("isipulsa").equals("doubleerr")){
				Toast.makeText(fragment.getActivity().getBaseContext(), "1 nomor tujuan hanya bisa menerima nominal yang sama 1 kali / hari. Mohon memilih nominal lain.", Toast.LENGTH_SHORT).show();
			} else if(status.getString("isipulsa").equals("prefixerr")){
				Toast.makeText(fragment.getActivity().getBaseContext(), "Nomor HP Tujuan tidak sesuai operator", Toast.LENGTH_SHORT).show();
			} else if(status.getString("isipulsa").equals("gcmerr")) {
				Toast.makeText(fragment.getActivity().getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
			}else if(status.getString("isipulsa").equals("true")) {
				Toast.makeText(fragment.getActivity().getBaseContext(), "Permintaan Isi Pulsa berhasil, cek notifikasi",Toast.LENGTH_LONG).show();
				// Opens the notification list that the success toast points the user to.
				Intent intent = new Intent(fragment.getActivity(), Notifikasi.class);
				fragment.startActivity(intent);
			}
		} catch (Exception e) { 
			Log.d("IsiPulsa",e.getLocalizedMessage());
			Toast.makeText(fragment.getActivity().getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}	
	}
	@Override
	protected Object doInBackground(Object... params) {
		// The caller must pass a String[] of seven entries in postTopup's order; a shorter array
		// throws ArrayIndexOutOfBoundsException on the background thread.
		return postTopup((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showTopupResult((String) result);	
	}
	@Override
	protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        // The dialog can't be dismissed by the user and closes only in showTopupResult.
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
}
