/*
 * Loads the price list for CekTagihan2 as a raw AsyncTask. A blocking dialog is shown in
 * onPreExecute, and cekTagihan.fetchUrl runs on the background thread with the first parameter as
 * the URL. parsePricelist then runs on the main thread: it stores the parsed array in
 * cekTagihan.priceList, appends operator ids to cekTagihan.options and finally calls
 * setupSpinnerAdapter.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the price list off the UI thread, then fills cekTagihan.options with operator ids and
 * builds the spinner on the UI thread.
 */
class PascaPriceListTask extends AsyncTask {
    private ProgressDialog progressDialog;

	PascaPriceListTask(CekTagihan2 cekTagihan) {
		super();
		this.cekTagihan = cekTagihan;
	}

	/**
	 * The activity that owns priceList, options and the spinner; it also serves as the dialog's
	 * context and supplies the toast's base context.
	 */
	final CekTagihan2 cekTagihan;

    protected String fetchData(String... urls) {
        // Only urls[0] is read, and any extra parameters are ignored.
        return cekTagihan.fetchUrl(urls[0]);
    }

    // onPostExecute gets hit when fetchData returns
    protected void parsePricelist(String response) {
        // Dismissed before parsing, so the dialog closes even when the reply is not valid JSON.
        progressDialog.dismiss();
        try {
            JSONObject jpricelist =  new JSONObject(response);
            // pricelist holds a JSON string, so it is parsed again into an array.
            cekTagihan.priceList = new JSONArray(jpricelist.getString("pricelist"));
            
            String tampung = null;
            
            // An operator id is added only when it differs from the previous entry, so only
            // back-to-back repeats are dropped. For example, A, A, B, A gives A, B, A.
            for (int i = 0; i < cekTagihan.priceList.length(); i++) {

                
            	JSONObject currentPrice = cekTagihan.priceList.getJSONObject(i);
                if (i == 0){
                	tampung = currentPrice.getString("operator_id");
                	// options is only appended to, so entries from an earlier run stay in front of
                	// these.
                	cekTagihan.options.add(currentPrice.getString("operator_id"));
                }else{
                	if (tampung.equals(currentPrice.getString("operator_id"))){
                		
                	}else{
                		 cekTagihan.options.add(currentPrice.getString("operator_id"));
                    }
                	tampung = currentPrice.getString("operator_id");
                	
                }
              
            }

            // Runs only after every option is added. Any parse error skips it and leaves the
            // spinner as it was.
            cekTagihan.setupSpinnerAdapter();
        } catch (Exception e) {
            Log.d("CekSaldo1", e.getLocalizedMessage());
            Toast.makeText(cekTagihan.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }

    }

	@Override
	protected Object doInBackground(Object... urls) {
		// execute must be given a String[]; separate String arguments would arrive as an Object[]
		// and make this cast throw ClassCastException.
		return fetchData((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object result) {
		parsePricelist((String) result);
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(cekTagihan);
        progressDialog.setMessage("Loading.. ");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
