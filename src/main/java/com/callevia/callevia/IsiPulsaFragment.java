/*
 * Builds a top-up form from the price list JSON cached in Globals. loadPricelist parses it into
 * the shared pricelist array and fills the operator spinner, and populateNominals fills the
 * nominal spinner with one operator's rows. submitIsiPulsa finds the chosen row's active period
 * and asks for confirmation, and postIsiPulsa performs the blocking purchase POST. A contact
 * picker fills the destination number. Because pricelist is the state all of these share,
 * loadPricelist must run before the others read it.
 */
package com.callevia.callevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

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
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsiPulsaFragment extends Fragment {

	private static final String LOG_TAG = null;

	/**
	 * Request code that ties the contact picker's result back to onActivityResult.
	 */
	private static final int REQUEST_CODE_PICK_CONTACTS = 1001;
	private Spinner operatorSpinner, nominalSpinner;
	List operators = new ArrayList();
	/**
	 * Parsed rows set by loadPricelist; this class reads operator_id, pulsa_nominal, pulsa_price
	 * and pulsa_masaaktif from each.
	 */
	JSONArray pricelist;
	EditText phoneInput;
	EditText pinInput;
	
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {

	    View view = inflater.inflate(R.layout.activity_isi_pulsa_fragment, container,
	        false);
	    
	    // The views must be bound before loadPricelist, which sets the operator adapter and
	    // listener on them.
	    operatorSpinner = (Spinner) view.findViewById(R.id.spinner1);
		nominalSpinner = (Spinner) view.findViewById(R.id.spinner2);
		phoneInput = (EditText) view.findViewById(R.id.hp);
		pinInput = (EditText) view.findViewById(R.id.input_pin);
		
		
		loadPricelist();
		
		Button submitButton = (Button) view.findViewById(R.id.button_kirim);
	    // Capture button clicks
	    submitButton.setOnClickListener(new IsiPulsaSubmitClickListener(this));
	    
	    ImageView contactButton = (ImageView) view.findViewById(R.id.button_contact);
	    // Capture button clicks
	    contactButton.setOnClickListener(new IsiPulsaReloadClickListener(this));
	    
	    
	    return view;
	  }
	  
	  /**
	   * Blocking call for use off the main thread. It returns the response body with line breaks
	   * removed, or an empty string on a non-200 status or any exception.
	   */
	  public String postIsiPulsa(String URL, String m_hp, String m_pin, String hp_tujuan, String p_code, String regid, String source){
    		// HTTP POST request
    		StringBuilder builder = new StringBuilder();
    		HttpClient client = new DefaultHttpClient();
    		HttpPost httpPost = new HttpPost(URL);
    		List<NameValuePair> list = new ArrayList<NameValuePair>(1);
    		
    		// The PIN is sent as the MD5 of the PIN plus the fixed salt string, the same scheme
    		// GantiPIN uses for the current PIN.
    		m_pin = Globals.md5(m_pin + "YOUR_PIN_SALT");
    		 
    		list.add(new BasicNameValuePair("m_hp", m_hp));
    		list.add(new BasicNameValuePair("m_pin", m_pin));
    		list.add(new BasicNameValuePair("hp_tujuan", hp_tujuan));
    		list.add(new BasicNameValuePair("p_code", p_code));
    		list.add(new BasicNameValuePair("regid", regid));
    		list.add(new BasicNameValuePair("source", source));

    		try {
    			httpPost.setEntity(new UrlEncodedFormEntity(list));
    		} catch (UnsupportedEncodingException e1) {
    			e1.printStackTrace();
    		}

    		try {
    			HttpResponse response = client.execute(httpPost);
    			StatusLine statusLine = response.getStatusLine();
    			int statusCode = statusLine.getStatusCode();
    			if(statusCode == HttpStatus.SC_OK){
    				HttpEntity entity = response.getEntity();
    				InputStream content = entity.getContent();
    				BufferedReader reader = new BufferedReader(
    						new InputStreamReader(content));
    				String line;
    				while((line = reader.readLine()) != null){
    					builder.append(line);
    				}
    				content.close();
    			}else{
    				Log.d("JSON", "Failed to download file");
    			}
    		} catch (Exception e) {
    			Log.d("readJSONFeed", "" + e.getLocalizedMessage());
    		} finally {
    			// Always releases this single-use client's connections, on success or failure.
    			client.getConnectionManager().shutdown();
    		}
    		return builder.toString();
    	}
	  
	  @Override
	  public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
	    // A cancelled picker leaves the phone field untouched.
	    if (resultCode != Activity.RESULT_OK) {
	      Log.w(LOG_TAG, "Warning: activity result not ok");
	      return;
	    }
	    switch (requestCode) {
	      case REQUEST_CODE_PICK_CONTACTS:
	        Cursor cursor1 = null;
	        String contactInfo = "";
	        try {
	          Uri result = intent.getData();
	          Log.v(LOG_TAG, "Got a contact result: " + result.toString());
	          // The picked contact URI ends with the contact ID, which is used to query that
	          // contact's phone rows.
	          String id = result.getLastPathSegment();
	          cursor1 = getActivity().getContentResolver().query(Phone.CONTENT_URI,
	              null, Phone.CONTACT_ID + "=?", new String[] { id }, null);
	          int phoneColumn = cursor1.getColumnIndex(Phone.DATA);
	          // Only the first phone row is used when a contact has several; a contact with none
	          // yields an empty result.
	          if (cursor1.moveToFirst()) {
	            contactInfo = cursor1.getString(phoneColumn);
	            Log.v(LOG_TAG, "Got email: " + contactInfo);
	          } else {
	            Log.w(LOG_TAG, "No results");
	            contactInfo = "";
	          }
	        } catch (Exception e) {
	          Log.e(LOG_TAG, "Failed to get email data", e);
	        } finally {
	          if (cursor1 != null) {
	            cursor1.close();
	          }
	          // Normalisation runs in finally, so it also runs after a failed query on the empty
	          // default. Example: "+62 812-3456" becomes "+628123456" after removing dashes and
	          // spaces, then "08123456".
	          if (contactInfo.contains("-")) {
	        	  contactInfo = contactInfo.replace("-", "");
	        	}
	          if (contactInfo.contains(" ")) {
	        	  contactInfo = contactInfo.replace(" ", "");
	        	}
	          // Every occurrence of +62 is replaced, not just a leading one.
	          if (contactInfo.contains("+62")) {
		        	  contactInfo = contactInfo.replace("+62", "0");
		        }
	          phoneInput.setText(contactInfo);
	          if (contactInfo.length() == 0) {
	            phoneInput.setText("");
	          }
	        }
	        break;
	      default:
	        break;
	    }
	  }
	
	public void populateNominals(String operatorId){
	
			Globals myGlobalVars = (Globals) getActivity().getApplication();

			List nominals = new ArrayList();
			// Adds a label for each row whose operator_id equals the chosen one. The label must
			// match the string rebuilt in submitIsiPulsa exactly. Example: nominal "10000" and
			// price "10500" give "10000 - ( Harga :" plus the prefix plus "10500.0 )", because
			// parseDouble adds ".0".
			for(int i = 0;i<pricelist.length();i++){ 
			     JSONObject row;
				try {
					row = pricelist.getJSONObject(i);
					if(operatorId.equals(row.getString("operator_id"))){
						nominals.add(row.getString("pulsa_nominal")+ " - ( Harga :" + myGlobalVars.getCurrencyPrefix() + Double.parseDouble(row.getString("pulsa_price"))+" )");
					}
				    // The adapter is rebuilt after every row, so the spinner holds all matches
				    // once the loop ends; with an empty price list it keeps its previous adapter.
				    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,nominals);
				    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    nominalSpinner.setAdapter(adapter2);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}		
		}
	
	public void submitIsiPulsa(){
		Globals myGlobalVars = (Globals) getActivity().getApplication();
	  	// Requires the phone number saved in Globals at sign-in.
	  	String m_hp = myGlobalVars.getPhoneNumber().toString();	
	  	// Returns silently when either spinner has no selection, for example after the price list
	  	// failed to load.
	  	if (operatorSpinner.getSelectedItem() == null || nominalSpinner.getSelectedItem() == null) {
	  		return;
	  	}
	  	String operator = operatorSpinner.getSelectedItem().toString();
	  	String nominal = nominalSpinner.getSelectedItem().toString();
	  	String regid = myGlobalVars.getRegId();
		
		DecimalFormat decimalFormat = new DecimalFormat("#,##0");
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
		decimalFormatSymbols.setCurrencySymbol("");
		decimalFormatSymbols.setMonetaryDecimalSeparator(',');
		decimalFormatSymbols.setGroupingSeparator('.');
		decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
		
		String masaaktif = "";
		// Finds pulsa_masaaktif by rebuilding each row's label as populateNominals does and
		// comparing it with the selected text. If several rows match, the last one wins; with no
		// match the message shows an empty period.
		for(int i = 0;i<pricelist.length();i++){ 
		     JSONObject row;
			try {
				row = pricelist.getJSONObject(i);
				String nominalq = row.getString("pulsa_nominal")+" - ( Harga :" + myGlobalVars.getCurrencyPrefix() + Double.parseDouble(row.getString("pulsa_price"))+" )";

				if(operator.equals(row.getString("operator_id"))){
					if(nominal.equals(nominalq)){
						 masaaktif = row.getString("pulsa_masaaktif");
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}	
		
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		 // This operator name adds a fixed note about the credit amounts to the confirmation
		 // message.
		 if(operator.equals("TSEL SP Masa Aktif 30 hari")){
			 builder.setMessage("Isi Pulsa " + operator + " " + nominal + " ke nomor " +phoneInput.getText().toString()+ " (Pulsa Masuk 20.000 + 80.000)" + ", Masa Aktif : " + masaaktif + " hari. Anda yakin?");
			 
		 }
		 else
		 {
			 builder.setMessage("Isi Pulsa " + operator + " " + nominal + " ke nomor " +phoneInput.getText().toString()+", Masa Aktif : " + masaaktif + " hari. Anda yakin?");
		 }
	      // Nothing is sent until Ok is pressed; the listener receives the chosen operator,
	      // nominal, sender phone and registration ID.
	      builder.setPositiveButton("Ok", new IsiPulsaConfirmListener(this, myGlobalVars, operator, nominal, m_hp, regid));
	      builder.setNegativeButton("Cancel", new IsiPulsaCancelListener(this));
	      builder.setCancelable(true);
         builder.create().show();
		
	}
	
	public void loadPricelist(){
	
		Globals myGlobalVars = (Globals) getActivity().getApplication();
		// Clearing first keeps a reload from appending a second copy of every operator.
		operators.clear();
		
		try {
			// Any failure, including null cached JSON or a missing pricelist key, is caught and
			// shown as a toast. The spinner then gets whatever operators were collected before the
			// failure.
			JSONObject jObject = new JSONObject(myGlobalVars.getPricelistJson());
			pricelist = new JSONArray(jObject.getString("pricelist"));
			  String opName = "";
			 for(int i = 0;i<pricelist.length();i++){ 
			     JSONObject row = pricelist.getJSONObject(i);
			     // Adds an operator only when it differs from the previous row, so rows must be
			     // grouped by operator: A, A, B gives A, B, but A, B, A gives A, B, A.
			     if(i == 0){ 
			    	 opName = row.getString("operator_id");
			    	  operators.add(row.getString("operator_id"));
			     }
			     else {
			    	 if(!opName.equals(row.getString("operator_id"))) {
			    		operators.add(row.getString("operator_id"));
			    	    opName = row.getString("operator_id");
			    	 }
			     }
			    
			 }
		} catch (Exception e) {
			Log.d("CekSaldo1", "" + e.getLocalizedMessage());
			Toast.makeText(getActivity().getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, operators);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		operatorSpinner.setAdapter(adapter);
		
		setupOperatorListener();
	}

	public void setupOperatorListener() {
		
		operatorSpinner.setOnItemSelectedListener(new IsiPulsaOperatorSelectListener(IsiPulsaFragment.this));
		
	}
	
	public void pickContact() {
	    Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
	    // Started from the fragment rather than the activity, so the result is delivered to this
	    // fragment's onActivityResult with the same request code.
	    startActivityForResult(intent, REQUEST_CODE_PICK_CONTACTS);
	}
	
}
