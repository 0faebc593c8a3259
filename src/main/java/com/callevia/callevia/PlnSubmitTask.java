/*
 * Runs one PLN purchase that PlnConfirmListener starts. A blocking progress dialog is shown before
 * the work, and doInBackground calls the fragment's postPulsaRequest with the seven strings.
 * handleResponse closes the dialog, parses the reply's status object and switches on its isipulsa
 * code. The deperr code opens a dialog whose buttons lead to IsiDeposit or clear the target phone;
 * true opens Notifikasi.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

@SuppressWarnings({ "rawtypes"})
class PlnSubmitTask extends AsyncTask {
    // Set in onPreExecute, which runs before doInBackground, so handleResponse can always dismiss
    // it.
    private ProgressDialog progressDialog;
    // PlnDepositListener and PlnClearPhoneListener read this field.
    final IsiPlnFragment fragment;
    
    PlnSubmitTask(IsiPlnFragment fragment) {
    	this.fragment = fragment;
    }

    protected String sendPulsaRequest(String... urls) {
       
        // Indexes 0 to 6 must hold url, own phone, PIN, target phone, code, regId and source.
        return fragment.postPulsaRequest(urls[0], urls[1],urls[2],urls[3],urls[4], urls[5], urls[6]);

    }
    
    protected void handleResponse(String response) {
        // Closed before the reply is parsed, so it also closes when parsing fails.
        progressDialog.dismiss();
        try{
        	JSONObject status = null;
            JSONObject mainJObject = new JSONObject(response);
           
            // The status value is taken as text and parsed a second time into its own object.
            status = new JSONObject(mainJObject.getString("status"));
            
            // An unknown code falls through every branch and shows nothing.
            if(status.getString("isipulsa").equals("pinerr")) {
            	Toast.makeText(fragment.getActivity().getBaseContext(), "PIN  yang Anda masukan Salah", Toast.LENGTH_SHORT).show();
            }
            else if (status.getString("isipulsa").equals("deperr")){
            	// The builder is made only in this branch, the only one that shows a dialog.
            	AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.getActivity());
                builder1.setMessage("Oops.. Saldo anda tidak cukup, Silahkan Isi Deposit terlebih dahulu");
                builder1.setPositiveButton("Isi Deposit", new PlnDepositListener(this));
                builder1.setNegativeButton("Kembali", new PlnClearPhoneListener(this));
                builder1.setCancelable(true);
                builder1.create().show();
            }
            else if (status.getString("isipulsa").equals("doubleerr")){
            	Toast.makeText(fragment.getActivity().getBaseContext(), "1 nomor tujuan hanya bisa menerima nominal yang sama 1 kali / hari. Mohon memilih nominal lain.", Toast.LENGTH_SHORT).show();
            }
            else if (status.getString("isipulsa").equals("prefixerr")){
            	Toast.makeText(fragment.getActivity().getBaseContext(), "Nomor HP Tujuan tidak sesuai operator", Toast.LENGTH_SHORT).show();
            }
            else if (status.getString("isipulsa").equals("gcmerr")){
            	Toast.makeText(fragment.getActivity().getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
            }
            else if (status.getString("isipulsa").equals("true")){
            	
            	Toast.makeText(fragment.getActivity().getBaseContext(), "Permintaan Isi Pulsa berhasil, cek notifikasi", Toast.LENGTH_LONG).show();
            	
            	// Opened after the success toast, on top of the current activity.
            	Intent k = new Intent(fragment.getActivity(), Notifikasi.class);
            	fragment.startActivity(k);
            }
          
        } catch (Exception e) {
            // An empty response, which is what every network failure returns, ends here and is
            // reported as a failed request.
            Log.d("IsiPulsa",e.getLocalizedMessage());
            Toast.makeText(fragment.getActivity().getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        } 
        
    }

    @Override
    protected Object doInBackground(Object... urls) {
        // Works because execute receives a String[], which becomes this varargs array.
        return this.sendPulsaRequest((String[]) urls);
    }
    @Override
    protected void onPostExecute(Object response) {
        // Runs on the main thread, so the dialogs and toasts can be shown from here.
        this.handleResponse((String) response);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        // The user cannot dismiss it while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
