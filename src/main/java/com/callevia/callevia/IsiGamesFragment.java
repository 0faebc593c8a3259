/*
 * Builds the games top-up screen. It loads a price list, fills one spinner with operator ids and a
 * second with that operator's priced nominals, then confirms and submits a purchase. Choosing an
 * operator reaches populateNominals through OperatorSelectedListener. The send button reaches
 * submitIsiPulsa through SubmitClickListener, and its dialog hands off to ConfirmClickListener or
 * CancelClickListener. Rows are found again by rebuilding the nominal label, so the label format
 * must stay identical in the three places that build it.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsiGamesFragment extends Fragment {
	/**
	 * These views are package-private so the listener classes can read the chosen operator, the
	 * target number and the PIN.
	 */
	Spinner operatorSpinner;
	EditText hpInput;
	EditText pinInput;
	private Spinner nominalSpinner;
	/**
	 * Price list rows, each with operator_id, pulsa_nominal, pulsa_price, pulsa_code and
	 * pulsa_masaaktif. The rows come from the copy cached in Globals or from GamesPriceListTask.
	 */
	JSONArray priceList;
	
    /**
     * Operator ids shown in operatorSpinner; each loadPriceList call clears and rebuilds it.
     */
    List operators = new ArrayList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_isi_games_fragment, container, false);
		operatorSpinner = (Spinner) rootView.findViewById(R.id.spinner1);
		nominalSpinner = (Spinner) rootView.findViewById(R.id.spinner2);
		hpInput = (EditText) rootView.findViewById(R.id.hp);
		pinInput = (EditText) rootView.findViewById(R.id.input_pin);
		// Must run after the spinners are looked up, because the cached path sets
		// operatorSpinner's adapter at once.
		loadPriceList();
		
		Button btnKirim = (Button) rootView.findViewById(R.id.button_kirim);
		btnKirim.setOnClickListener(new SubmitClickListener(this));
		return rootView;
	}
	
	/**
	 * Posts the number as form field m_hp and returns the body lines joined without line breaks.
	 * On a non-200 status or any exception it only logs and returns an empty string. The call
	 * blocks, so it belongs on a background thread.
	 */
	public String postHpRequest(String url, String hp) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		
        List nameValuePairs = new ArrayList(1);
        nameValuePairs.add(new BasicNameValuePair("m_hp", hp));
        
        try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		try {
			HttpResponse response = httpclient.execute(httppost);
	        
		  StatusLine statusLine = response.getStatusLine();
		  int statusCode = statusLine.getStatusCode();
		  if (statusCode == HttpStatus.SC_OK) {
		    HttpEntity entity = response.getEntity();
		    InputStream content = entity.getContent();
		    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		    String line;
		    while ((line = reader.readLine()) != null) {
		      stringBuilder.append(line);
		    }
		    content.close();
		    
		   } else {
		    Log.d("JSON", "Failed to download file");
		   }
		 } catch (Exception e) {
			 Log.d("readJSONFeed", "" + e.getLocalizedMessage());    
		 } finally {
			 // A new client is made per call, and shutting its manager down here releases the
			 // connection after the body has been read.
			 httpclient.getConnectionManager().shutdown();
		 }
		
		return stringBuilder.toString();
	}
	
	/**
	 * Sends a purchase as six form fields and returns the body the same way as postHpRequest: an
	 * empty string on failure.
	 */
	public String postTopupRequest(String url, String m_hp, String m_pin, String hp_tujuan, String p_code, String regid, String source) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		

		// The server receives an MD5 hash of the PIN with a fixed suffix appended; the plain PIN
		// is never sent.
		String PIN = Globals.md5(m_pin+"PIN_SALT_PLACEHOLDER");
		
        List nameValuePairs = new ArrayList(1);
        nameValuePairs.add(new BasicNameValuePair("m_hp", m_hp));
        nameValuePairs.add(new BasicNameValuePair("m_pin", PIN));
        nameValuePairs.add(new BasicNameValuePair("hp_tujuan", hp_tujuan));
        nameValuePairs.add(new BasicNameValuePair("p_code", p_code));
        nameValuePairs.add(new BasicNameValuePair("regid", regid));
        nameValuePairs.add(new BasicNameValuePair("source", source));
        
        try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		try {
			HttpResponse response = httpclient.execute(httppost);
	        
		  StatusLine statusLine = response.getStatusLine();
		  int statusCode = statusLine.getStatusCode();
		  if (statusCode == HttpStatus.SC_OK) 
		  {
			    HttpEntity entity = response.getEntity();
			    InputStream content = entity.getContent();
			    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			    String line;
			    while ((line = reader.readLine()) != null) 
			    {
			      stringBuilder.append(line);
			    }
			    content.close();
		   } 
		  else 
		  {
		    Log.d("JSON", "Failed to download file");
		   }
		 } catch (Exception e) {
			 Log.d("readJSONFeed", "" + e.getLocalizedMessage());    
		 } finally {
			 httpclient.getConnectionManager().shutdown();
		 }
		
		return stringBuilder.toString();
	}
	
	public void populateNominals(String operator_id){
		
    	Globals globals = ((Globals) getActivity().getApplication());
    	DecimalFormat decimalFormat = new DecimalFormat("#,##0");
        DecimalFormatSymbols  otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setCurrencySymbol("");
        otherSymbols.setMonetaryDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        decimalFormat.setDecimalFormatSymbols(otherSymbols);
    	

		List pulsa = new ArrayList();
    	// Collects labels only for rows of this operator, in price-list order. For example,
    	// pulsa_nominal "10" and pulsa_price "10500" give "10 - ( Harga :", then the currency
    	// prefix, then "10500.0 )", because the price is parsed to a double before it is joined.
    	for(int i = 0; i < priceList.length(); i++){
			try {
				JSONObject aObj = priceList.getJSONObject(i);
				if(operator_id.equals(aObj.getString("operator_id"))) {
		    		pulsa.add(aObj.getString("pulsa_nominal") + " - ( Harga :" + globals.getCurrencyPrefix() + Double.parseDouble(aObj.getString("pulsa_price")) + " )");
				}
				
		    	// The spinner gets a new adapter on every pass, so after the last row it shows
		    	// every matching label. An empty priceList leaves the old adapter in place.
		    	ArrayAdapter nominals = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, pulsa);
		    	nominals.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	nominalSpinner.setAdapter(nominals);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }
	
	/**
	 * Shows a confirmation dialog for the chosen operator and nominal. Nothing is sent until the
	 * dialog's Ok button runs ConfirmClickListener.
	 */
	public void submitIsiPulsa(){
		
    	Globals globals = ((Globals) getActivity().getApplication());
		
		final String no_pengirim = globals.getPhoneNumber().toString();
		// Before a price list loads, or when an operator has no rows, there is no selection, so
		// the method returns without showing anything.
		if (operatorSpinner.getSelectedItem() == null || nominalSpinner.getSelectedItem() == null) {
			return;
		}
		final String operator =  operatorSpinner.getSelectedItem().toString();
		final String nominal =  nominalSpinner.getSelectedItem().toString(); 
		String regId = globals.getRegId();
		DecimalFormat decimalFormat = new DecimalFormat("#,##0");
        DecimalFormatSymbols  otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setCurrencySymbol("");
        otherSymbols.setMonetaryDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        decimalFormat.setDecimalFormatSymbols(otherSymbols);
		String days="";

    	// Finds the chosen row by rebuilding its label as populateNominals does. days takes the
    	// active period of the last matching row, or stays empty if no row matches.
    	for(int i = 0; i < priceList.length(); i++){
			try {
				JSONObject aObj = priceList.getJSONObject(i);
				String p_nominal = aObj.getString("pulsa_nominal") + " - ( Harga :" + globals.getCurrencyPrefix() + Double.parseDouble(aObj.getString("pulsa_price")) + " )";
				 if(operator.equals(aObj.getString("operator_id")) && nominal.equals(p_nominal)){
				   		days=aObj.getString("pulsa_masaaktif");
				   }
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		// This one operator id gets a message with extra balance details; every other operator
		// shares the plain wording.
		if(operator.equals("TSEL SP Masa Aktif 30 hari")){
			dialog.setMessage("Isi Pulsa "+operator+" "+nominal+" ke nomor "+hpInput.getText().toString()+" (Pulsa Masuk 20.000 + 80.000), Masa Aktif : "+days+" hari. Anda yakin?");
		}else{
			dialog.setMessage("Isi Pulsa "+operator+" "+nominal+" ke nomor "+hpInput.getText().toString() + ", Masa Aktif : "+days+" hari. Anda yakin?");
		}
		
		// Ok starts the purchase with the values read here; Cancel clears the target number field.
		dialog.setPositiveButton("Ok", new ConfirmClickListener(this, globals, operator, nominal, no_pengirim, regId ));
		dialog.setNegativeButton("Cancel", new CancelClickListener(this));
		dialog.setCancelable(true);
		dialog.create().show();
		
		
	}
	
	/**
	 * Uses the cached response from Globals when there is one. Otherwise it downloads the list in
	 * the background, and GamesPriceListTask fills the spinners later.
	 */
	public void loadPriceList(){
    	Globals globals = ((Globals) getActivity().getApplication());
    	String operator_id = "";
    	String data = globals.getGamesPriceList();
    	operators.clear();
    	// With no cached response, the task fetches the list, and both spinners stay empty until
    	// it finishes.
    	if(data==null){	
    		new GamesPriceListTask(this).execute(new String[]{globals.getBaseUrl()+"/apito/m_getpricelistgames.php", "0810000000"});	
    	}
    	else{
    		try { 
    			JSONObject root = new JSONObject(data);
    			priceList = new JSONArray(root.getString("pricelist"));
    			
    			// An operator is added only when its id differs from the previous row's, so
    			// duplicates are dropped only when their rows are grouped. For example, ids A, A,
    			// B, A give A, B, A.
    			for(int i = 0; i < priceList.length(); i++){
    				JSONObject aObj = priceList.getJSONObject(i);			
                    if(i==0){
                    	operator_id = aObj.getString("operator_id");
                    	operators.add(aObj.getString("operator_id"));
                    }else{
                    	if(!operator_id.equals(aObj.getString("operator_id"))){
                    		operators.add(aObj.getString("operator_id"));
                       	}
                       	operator_id = aObj.getString("operator_id");
                    }
    			}
    			
    		} catch (Exception e) { 
    			// A parse failure is only logged; the spinner is still bound with whatever
    			// operators were added before it.
    			Log.d("CekSaldo1",e.getLocalizedMessage()+"");
    		}	
	    	ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, operators);

	    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	operatorSpinner.setAdapter(adapter);
	    	
	    	// From here on, each operator selection refills the nominal spinner.
	    	bindOperatorSelection();
    	}	
	}
	
    public void bindOperatorSelection() {

    	operatorSpinner.setOnItemSelectedListener(new OperatorSelectedListener(this));
    }
	
	
}
