/*
 * Runs the games price list request as a raw AsyncTask. onPreExecute shows a blocking dialog,
 * doInBackground casts its parameters to String[] and posts through the fragment, and
 * onPostExecute hands the reply string to showPriceList on the main thread. showPriceList writes
 * the fragment's priceList, operators and operatorSpinner and then calls bindOperatorSelection, so
 * those fields must exist and the fragment must be attached when the reply arrives.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the price list off the main thread. Back on the main thread it fills the fragment's
 * rows and operator spinner and caches the raw response in Globals.
 */
class GamesPriceListTask extends AsyncTask {
	final IsiGamesFragment fragment; 
	/**
	 * Created in onPreExecute and dismissed in showPriceList, both on the main thread, so it is
	 * set before it is dismissed.
	 */
	private ProgressDialog progressDialog;
	
	GamesPriceListTask(IsiGamesFragment fragment) {
		this.fragment = fragment;
	}
	
	protected String fetchPriceList(String... params){
		// params[0] is the URL and params[1] is posted as m_hp.
		return fragment.postHpRequest(params[0],params[1]);
	}
	
	/**
	 * The dialog is dismissed first so it closes even if parsing fails. An empty response fails in
	 * the JSONObject constructor, leaving the spinners empty and nothing cached.
	 */
	protected void showPriceList(String response){
		progressDialog.dismiss();
		try { 
			JSONObject root = new JSONObject(response);
			// The pricelist value is itself a JSON string, so it is parsed a second time into the
			// array.
			fragment.priceList = new JSONArray(root.getString("pricelist"));
			String operator_id = null;
			
			for(int i = 0; i < fragment.priceList.length(); i++){
				JSONObject aObj = fragment.priceList.getJSONObject(i);			
                if(i==0){
                	operator_id = aObj.getString("operator_id");
                	// operators is only appended to, so a second run on the same fragment adds its
                	// ids after the earlier ones.
                	fragment.operators.add(aObj.getString("operator_id"));
                }else{
                	// Same rule as loadPriceList: an id is added only when it changes from the
                	// previous row.
                	if(!operator_id.equals(aObj.getString("operator_id"))){
                		fragment.operators.add(aObj.getString("operator_id"));
                   	}
                   	operator_id = aObj.getString("operator_id");
                }
				
			}
			
			// Cached only after a full parse, so the next loadPriceList downloads again if this
			// one failed.
			Globals c = ((Globals) fragment.getActivity().getApplication());
			c.setGamesPriceList(response);
			
			ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.operators);
	    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
	    	fragment.operatorSpinner.setAdapter(adapter);
	    	// Runs last, after priceList and the spinner's adapter are both in place.
	    	fragment.bindOperatorSelection();
		} catch (Exception e) { 
			Log.d("CekSaldo1",e.getLocalizedMessage());
			Toast.makeText(fragment.getActivity().getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}	
	}
	@Override
	protected Object doInBackground(Object... params) {
		// The caller must give execute a String[]; separate arguments would arrive as an Object[]
		// and make this cast throw ClassCastException.
		return fetchPriceList((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		showPriceList((String) result);	
	}
	@Override
	protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage("Loading..Mengambil data dari server");
        progressDialog.setIndeterminate(false);
        // The dialog can't be dismissed by the user and closes only in showPriceList.
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
	
	
}
