/*
 * Checks a postpaid bill through CekTagihan2.fetchUrl in the background, then routes on the UI
 * thread by the nested status object. A tr_id of "0" or "1" opens CekTagihan3 with just tr_id. A
 * cekpasca of gcmerr clears the stored phone number and returns to MainActivity. A cekpasca of
 * true opens CekTagihan3 with the bill fields. The tr_id checks run first, so a reply whose tr_id
 * is "0" or "1" never reaches the cekpasca branches.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class StatusCheckTask extends AsyncTask {
    private ProgressDialog progressDialog;

	StatusCheckTask(CekTagihan2 cekTagihan) {
		super();
		this.cekTagihan = cekTagihan;

	}

	final CekTagihan2 cekTagihan;

    protected String fetchData(String... urls) {
        return cekTagihan.fetchUrl(urls[0]);
    }

    // onPostExecute gets hit when fetchData returns
    protected void handleStatus(String response) {
        progressDialog.dismiss();

        try {

            JSONObject jstatus =  new JSONObject(response);
            // tr_id is read before cekpasca. If tr_id is missing, getString throws and the catch
            // shows the failure toast even when cekpasca is present.
            JSONObject currentStatus = new JSONObject(jstatus.getString("status"));
            
            
           //Pasca bayar
            
            if (currentStatus.getString("tr_id").equals("0")) {
            	Intent i = new Intent(cekTagihan, CekTagihan3.class);
                
                // In this branch tr_id is always "0", and it is passed on as the only extra.
                i.putExtra("tr_id", currentStatus.getString("tr_id"));
                cekTagihan.startActivity(i);
                cekTagihan.finish();
            }
            
            else if (currentStatus.getString("tr_id").equals("1")) {
            	Intent i = new Intent(cekTagihan, CekTagihan3.class);
                
                i.putExtra("tr_id", currentStatus.getString("tr_id"));
                cekTagihan.startActivity(i);
                cekTagihan.finish();
            }
          
            else if (currentStatus.getString("cekpasca").equals("gcmerr")) {
                // gcmerr clears the phone number and sends the user back to MainActivity to log in
                // again.
                Toast.makeText(cekTagihan.getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
                ((Globals)cekTagihan.getApplication()).setPhoneNumber(null);
                Intent i = new Intent(cekTagihan, MainActivity.class);
                cekTagihan.startActivity(i);
                cekTagihan.finish();
            }else if (currentStatus.getString("cekpasca").equals("true")) {
            	Intent i = new Intent(cekTagihan, CekTagihan3.class);
                
                // Every bill field is read with getString before startActivity. One missing key
                // throws, and the catch shows the failure toast instead of opening CekTagihan3.
                // Any cekpasca value besides gcmerr and true does nothing.
                i.putExtra("tr_id", currentStatus.getString("tr_id"));
                i.putExtra("tr_hp", currentStatus.getString("tr_hp"));
                i.putExtra("pulsa_nominal", currentStatus.getString("pulsa_nominal"));
                i.putExtra("pulsa_price", currentStatus.getString("pulsa_price"));
                i.putExtra("tr_name", currentStatus.getString("tr_name"));
                i.putExtra("admin_fee", currentStatus.getString("admin_fee"));
                cekTagihan.startActivity(i);
                cekTagihan.finish();
            
            }

        } catch (Exception e) {
            // This catch covers parse errors and missing keys from every branch above.
            Log.d("IsiPulsa", e.getLocalizedMessage());
            Toast.makeText(cekTagihan.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();

        }
    }

	@Override
	protected Object doInBackground(Object... urls) {
		// Needs execute to be given a String[]. An Object[] would make this cast throw.
		return fetchData((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleStatus((String) result);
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
