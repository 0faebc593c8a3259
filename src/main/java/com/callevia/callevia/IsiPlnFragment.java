/*
 * Lets the user pick a PLN operator and nominal from a server price list, confirm the choice, and
 * pass the purchase to PlnConfirmListener and PlnSubmitTask. onCreateView binds the views and
 * calls loadOperators. loadOperators either parses the cached list from Globals into priceList and
 * operators, or starts PlnPriceListTask to fetch it. Picking an operator calls populateNominals,
 * which fills the second spinner with that operator's rows, and the submit button calls
 * submitIsiPulsa to show the confirmation dialog. Both HTTP helpers post form fields and return
 * the body as text, empty on a non-200 status or a failure to connect.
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

public class IsiPlnFragment extends Fragment {

	
    /**
     * Price rows with operator_id, pulsa_nominal, pulsa_price, pulsa_masaaktif and pulsa_code. It
     * is set by loadOperators or PlnPriceListTask before the operator listener is bound.
     */
    JSONArray priceList;
    Spinner operatorSpinner;

    /**
     * Target phone number. PlnConfirmListener reads it, and PlnCancelListener and
     * PlnClearPhoneListener clear it.
     */
    EditText phoneInput;
    /**
     * PIN as typed. PlnConfirmListener reads it when Ok is pressed, and postPulsaRequest hashes it
     * before sending.
     */
    EditText pinInput;
    /**
     * Filled only by populateNominals, with labels that submitIsiPulsa and PlnConfirmListener
     * later match against rebuilt ones.
     */
    private Spinner nominalSpinner;

    /**
     * Operator ids in the order first seen, rebuilt by each load.
     */
    List operators = new ArrayList();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment returns the view and the framework attaches
    	// it to the container.
    	View view = inflater.inflate(R.layout.activity_isi_pln_fragment, container, false);
      	
    	operatorSpinner = (Spinner) view.findViewById(R.id.spinner1);
        nominalSpinner = (Spinner) view.findViewById(R.id.spinner2);
        phoneInput = (EditText) view.findViewById(R.id.hp);
        pinInput = (EditText) view.findViewById(R.id.input_pin);
        
        // This must run after the spinners are found, because with a cached list loadOperators
        // sets operatorSpinner's adapter at once.
        this.loadOperators();
    	
        Button submitButton = (Button) view.findViewById(R.id.button_kirim);
        submitButton.setOnClickListener(new PlnSubmitClickListener(this));
   
        return view ;
    }
    
	/**
	 * Posts the single form field m_hp to url and returns the response body. readLine drops line
	 * breaks and the lines are appended as they are, so a multi-line body comes back as one line.
	 * The call blocks until the body is read.
	 */
	public String postPhoneForPriceList(String url, String hp) {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List nameValuePairs = new ArrayList(1);

		nameValuePairs.add(new BasicNameValuePair("m_hp",hp));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpResponse response = client.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Any status other than 200 leaves builder empty, so the caller gets an empty string.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				content.close();
			} else {
				Log.d("JSON", "Failed to download file");
			}
		} catch (Exception e) {
			Log.d("readJSONFeed", "" + e.getLocalizedMessage());
		} finally {
			// This runs on every path, releasing the client's connections. Each call builds and
			// closes its own client.
			client.getConnectionManager().shutdown();
		}

		return builder.toString();
	}	
    
/**
 * Posts a purchase with own phone, hashed PIN, target phone, product code, regId and source, and
 * reads the reply the same way as postPhoneForPriceList. Only the Globals.md5 digest of the typed
 * PIN with a fixed suffix appended is sent.
 */
public String postPulsaRequest(String url,String hp, String m_pinasli, String hp_tujuan,String p_code, String regid, String source) {
		
	
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// 1 is only the starting capacity; the list grows to hold six fields.
		List nameValuePairs = new ArrayList(1);
		
		String m_pin = Globals.md5(m_pinasli+"2B1i1S");
		nameValuePairs.add(new BasicNameValuePair("m_hp",hp));
		nameValuePairs.add(new BasicNameValuePair("m_pin",m_pin));
		nameValuePairs.add(new BasicNameValuePair("hp_tujuan",hp_tujuan));
		nameValuePairs.add(new BasicNameValuePair("p_code",p_code));
		nameValuePairs.add(new BasicNameValuePair("regid",regid));
		nameValuePairs.add(new BasicNameValuePair("source",source));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpResponse response = client.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				content.close();
			} else {
				Log.d("JSON", "Failed to download file");
			}
		} catch (Exception e) {
			Log.d("readJSONFeed", "" + e.getLocalizedMessage());
		} finally {
			client.getConnectionManager().shutdown();
		}

		return builder.toString();
	}
 
    
    /**
     * Fills nominalSpinner with one label per priceList row whose operator_id equals
     * operatorSelected, in list order. A row with pulsa_nominal 20 and pulsa_price 5 gives "20 - (
     * Harga :RM.5.0 )", because the price goes through Double.parseDouble and prints as a double.
     * priceList must already be set.
     */
    public void populateNominals(String operatorSelected) {
        
        DecimalFormat kursIndonesia = new DecimalFormat("#,##0");
		DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
		formatRp.setCurrencySymbol("");
		formatRp.setMonetaryDecimalSeparator(',');
		formatRp.setGroupingSeparator('.');
		kursIndonesia.setDecimalFormatSymbols(formatRp);
    	
    	List nominals = new ArrayList();
    	for(int i=0;i< priceList.length() ; i++) {
    		try{
    			JSONObject price = priceList.getJSONObject(i);
    			
    			if(operatorSelected.equals(price.getString("operator_id"))) {
    			    nominals.add( price.getString("pulsa_nominal")+" - "+"( Harga :RM."+Double.parseDouble(price.getString("pulsa_price"))+" )");
    			}

    			// The adapter is rebuilt and set on every pass, so after the loop the spinner
    			// shows the full filtered list. With an empty priceList the spinner keeps its old
    			// adapter.
    			ArrayAdapter dataAdapter1 = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, nominals);
    			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    			nominalSpinner.setAdapter(dataAdapter1);   					 

    		}
    		catch(JSONException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Shows the confirmation dialog. getSelectedItem returns null on an empty spinner, so until
     * both spinners have a selection it does nothing.
     */
    public void submitIsiPulsa() {
    	Globals global = (Globals) getActivity().getApplication();
    	String ownPhone = global.getPhoneNumber().toString();
        if (operatorSpinner.getSelectedItem() == null || nominalSpinner.getSelectedItem() == null) {
            return;
        }
        String operatorSelected = operatorSpinner.getSelectedItem().toString();
        String nominalSelected = nominalSpinner.getSelectedItem().toString();
        // Captured now together with the selections and passed to the confirm listener.
        String regId = global.getRegId();
        
        DecimalFormat kursIndonesia = new DecimalFormat("#,##0");
		DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
		formatRp.setCurrencySymbol("");
		formatRp.setMonetaryDecimalSeparator(',');
		formatRp.setGroupingSeparator('.');
		kursIndonesia.setDecimalFormatSymbols(formatRp);
		
		String masaaktif = "";
		// Finds pulsa_masaaktif for the row whose label, rebuilt with the Globals currency prefix,
		// equals the selected one. The last match wins, and masaaktif stays empty if no row
		// matches.
		for(int i=0;i< priceList.length() ; i++) {
    		try{
    			JSONObject price = priceList.getJSONObject(i);
    			
    			String nominal = price.getString("pulsa_nominal")+" - "+"( Harga :"+global.getCurrencyPrefix()+Double.parseDouble(price.getString("pulsa_price"))+" )";
    			if(operatorSelected.equals(price.getString("operator_id")) && nominalSelected.equals(nominal)) {
    			    masaaktif = price.getString("pulsa_masaaktif");
    			}

    		}
    		catch(JSONException e) {
    			e.printStackTrace();
    		}
    	}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// One operator name gets a message with an extra balance breakdown; every other operator
		// uses the plain message.
		if (operatorSelected.equals("TSEL SP Masa Aktif 30 hari")) {
			builder.setMessage("Isi Pulsa " +  operatorSelected + " " + nominalSelected + " ke nomor " + phoneInput.getText().toString() +" (Pulsa Masuk 20.000 + 80.000), Masa Aktif : "+masaaktif+" hari. Anda yakin?");
		} else {
			builder.setMessage("Isi Pulsa " +  operatorSelected + " " + nominalSelected + " ke nomor " + phoneInput.getText().toString() +", Masa Aktif : "+masaaktif+" hari. Anda yakin?");
		}					
		// The listener gets the selections as they are now. The PIN and target phone are read only
		// when Ok is pressed.
		builder.setPositiveButton("Ok", new PlnConfirmListener(this, global, operatorSelected, nominalSelected, ownPhone, regId));
		
		builder.setNegativeButton("Cancel", new PlnCancelListener(this));
        builder.setCancelable(true);
        builder.create().show();

    	
    }
    
    /**
     * Uses the cached PLN price list when present. Otherwise it fetches the list, and
     * PlnPriceListTask then caches it and fills the spinner.
     */
    public void loadOperators() {
		Globals global = (Globals) getActivity().getApplication();
    	String priceListData = global.getPlnPriceList();
		// Cleared first so that a repeated load does not append a second copy of the ids.
		operators.clear();
	
		if(priceListData == null) {
			// The task gets the URL and a fixed phone number as its two parameters. This branch
			// leaves the spinner and its listener for the task to set.
			new PlnPriceListTask(this).execute(new String[]{global.getBaseUrl()+"/apito/m_getpricelistpln.php","0810000000"});
		} else {
		
    	try {
            //Create JSONObject from retrieved JSON string
            JSONObject mainJObject = new JSONObject(priceListData);
            //Get JSONArray from the JSONObject
             priceList = new JSONArray(mainJObject.getString("pricelist"));
            // An operator_id is added only when it differs from the previous row's, so duplicates
            // are dropped only when they sit next to each other. For rows A, A, B, A the list
            // becomes A, B, A.
            String previous="";
            String operator ="";
            for(int i=0;i< priceList.length() ; i++) {
                JSONObject price = priceList.getJSONObject(i);
                      				
                				if(i == 0) {
                					operator = price.getString("operator_id");
                					operators.add(price.getString("operator_id"));
                				}
                				else {
                					previous = operator;
                					
                					if(!previous.equals(price.getString("operator_id"))) {
                						operators.add(price.getString("operator_id"));
                					}
                					operator = price.getString("operator_id");
                				}
                 }
                 
                 
             
               
		    } catch (Exception e) {
		    	
		        // A parse failure is only logged. The spinner is then filled with the ids
		        // collected before it.
		        Log.d("CekSaldo1",e.getLocalizedMessage()+"");
		    }
		    
		     //Set the operators to spinner
		    
		   
             ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, operators);
             dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             operatorSpinner.setAdapter(dataAdapter); 
             this.bindOperatorSelection();
		}
        
    	
    }
    
    
    public void bindOperatorSelection(){

    	// Replaces any earlier listener. Each selection calls populateNominals with the chosen
    	// operator id.
    	operatorSpinner.setOnItemSelectedListener(new PlnOperatorSelectListener(this));
    } 
    
}
