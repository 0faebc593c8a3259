/*
 * Lets the user order an international airtime top-up for a country passed in by the launching
 * intent. onCreate starts PulsaIntPriceListTask with the price-list URL, the logged-in phone
 * number and the country id, then attaches the operator listener and input filters. The entries in
 * priceList drive two steps: loadNominalSpinner builds the nominal labels for one operator, and
 * submitIsiPulsa rebuilds the same labels to find the chosen entry's active period. Confirming the
 * dialog hands the order to PulsaConfirmListener. postPulsaOrder and postPhoneCountry are blocking
 * HTTP POST helpers that return the response body as a string.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.google.android.gcm.GCMRegistrar;

public class IsiPulsaInt2 extends android.support.v7.app.AppCompatActivity {
	 /**
	  * Labels shown by the operator spinner; loadOperatorSpinner binds this list as it stands, and
	  * the adapter shows each element's toString.
	  */
	 List operatorList = new ArrayList();
	    private Spinner operatorSpinner;  
	    /**
	     * Assigned only in loadNominalSpinner, so it stays null until that method has run;
	     * submitIsiPulsa checks for this.
	     */
	    private Spinner nominalSpinner;  
	    EditText phoneField;
	    EditText pinField;
	    
	    
	/**
	 * Sends the order as a form-encoded POST and returns the response body with its lines joined
	 * without separators. Any status other than 200, or any exception while sending or reading, is
	 * only logged and yields an empty string, so callers must treat an empty result as failure.
	 * The connection manager is shut down in finally, so each call uses its own client.
	 */
	public String postPulsaOrder(String URL, String m_hp, String pin,  String hp_tujuan, String p_code, String regid, String source) {              

		StringBuilder stringBuilder = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(URL);
                
		List nameValuePairs = new ArrayList(1);
		
		// the PIN is sent hashed together with a fixed salt
		String md5pin = Globals.md5(pin+"2B1i1S");
		nameValuePairs.add(new BasicNameValuePair("m_hp", m_hp));
		nameValuePairs.add(new BasicNameValuePair("m_pin", md5pin));
		nameValuePairs.add(new BasicNameValuePair("hp_tujuan", hp_tujuan));
		nameValuePairs.add(new BasicNameValuePair("p_code", p_code));
		nameValuePairs.add(new BasicNameValuePair("regid", regid));
		nameValuePairs.add(new BasicNameValuePair("source", source));

		try {

			// If encoding fails, the exception is only printed and the request is sent without a
			// body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		try {

			HttpResponse response = httpClient.execute(httpPost);

			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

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
			httpClient.getConnectionManager().shutdown();
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Follows the same blocking POST-and-read pattern as postPulsaOrder but sends only the country
	 * and phone number, with no PIN. It also returns an empty string on any failure.
	 */
	public String postPhoneCountry(String URL, String m_hp, String c) {              

		StringBuilder stringBuilder = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(URL);
                
		List nameValuePairs = new ArrayList(1);
		
		
		nameValuePairs.add(new BasicNameValuePair("country", c));
		nameValuePairs.add(new BasicNameValuePair("m_hp", m_hp));

		try {

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		try {

			HttpResponse response = httpClient.execute(httpPost);

			StatusLine statusLine = response.getStatusLine();

			int statusCode = statusLine.getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();

				InputStream content = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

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
			httpClient.getConnectionManager().shutdown();
		}
		return stringBuilder.toString();
	}
	
		/**
		 * Rebuilds the nominal spinner from every priceList entry whose operator_id equals
		 * operatorId. Each label joins the nominal, the currency prefix and the price parsed as a
		 * double. For example, nominal 10000, prefix RM and price 10500 give "10000 - ( Harga
		 * :RM10500.0 )". priceList must already be assigned.
		 */
		public void loadNominalSpinner(String operatorId)
		 {
			 Globals globals = ((Globals)getApplication());
			 DecimalFormat twoZeroes = new DecimalFormat("#,##0");
			  DecimalFormatSymbols symbols = new DecimalFormatSymbols();
              symbols.setCurrencySymbol(""); 
              symbols.setMonetaryDecimalSeparator(',');
              symbols.setGroupingSeparator('.');
              twoZeroes.setDecimalFormatSymbols(symbols);
			 nominalSpinner = (Spinner) findViewById(R.id.spinner2);
			 	List nominalLabels = new ArrayList();						
				for (int i=0;i<priceList.length();i++){
			       try {	    	   
					JSONObject c = priceList.getJSONObject(i);					
					if(operatorId.equals(c.getString("operator_id"))){
						// This label format is repeated character for character in submitIsiPulsa;
						// if one copy changes and the other does not, the lookup there stops
						// matching.
						nominalLabels.add(c.getString("pulsa_nominal") + " - ( Harga :" +globals.getCurrencyPrefix()+""+Double.parseDouble(c.getString("pulsa_price")) + " )");	
					}
					// The adapter is rebuilt on every pass of the loop, so the spinner ends up
					// showing all matching labels. With an empty priceList the spinner keeps its
					// previous adapter.
					ArrayAdapter dataAdapter = new ArrayAdapter(this,
				            android.R.layout.simple_spinner_item, nominalLabels);
							dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							nominalSpinner.setAdapter(dataAdapter);
					
				} catch (JSONException e) {					
					e.printStackTrace();
				}					    
			    }
			 
		 }
		
		public void loadOperatorSpinner()
		 {
			 operatorSpinner = (Spinner) findViewById(R.id.spinner1);
			 ArrayAdapter dataAdapter = new ArrayAdapter(this,
			            android.R.layout.simple_spinner_item, operatorList);
			 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 operatorSpinner.setAdapter(dataAdapter);
		 }
		 
		 public void setOperatorListener()
		 {
			 operatorSpinner = (Spinner) findViewById(R.id.spinner1);
			 operatorSpinner.setOnItemSelectedListener(new OperatorSelectionListener(this));
		 }
		 /**
		  * One filter instance is shared by the phone and PIN fields, so both accept the same
		  * characters.
		  */
		 InputFilter phoneFilter = new AlphanumericInputFilter(this);
		 
		 /**
		  * Price entries read by operator_id, pulsa_nominal, pulsa_price and pulsa_masaaktif. The
		  * field is null until something assigns it, and both loadNominalSpinner and
		  * submitIsiPulsa loop over it.
		  */
		 JSONArray priceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_isi_pulsa_int2);
		
		Globals globals = ((Globals)getApplication());
		// Requires a logged-in user, because getPhoneNumber() must be non-null, and requires the
		// launching intent to carry extras with an "id" entry for the country.
		String phoneNumber = globals.getPhoneNumber().toString();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String selectedCountry = extras.getString("id");
		
		// The array carries the price-list URL, the user's phone number and the country id, in
		// that order.
		new PulsaIntPriceListTask(this).execute(new String[]{globals.getBaseUrl()+"/apito/m_getpricelistint.php", phoneNumber, selectedCountry});
		// Must run after setContentView because it looks up spinner1. It also assigns
		// operatorSpinner, which submitIsiPulsa relies on.
		setOperatorListener();		
		phoneField = (EditText) findViewById(R.id.hp);
		 phoneField.setFilters(new InputFilter[]{this.phoneFilter});
		 pinField = (EditText) findViewById(R.id.input_pin);
		 pinField.setFilters(new InputFilter[]{this.phoneFilter});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
	   Intent startIntent = new Intent();
	   int id = item.getItemId();
	   // Each item starts its screen and finishes this one, with two exceptions: Home only
	   // finishes, and Laporan opens the browser while keeping this screen open.
	   if (id == R.id.action_Home) {
		   finish();
		   return true;
	   }
	   if (id == R.id.action_Notifikasi) {
		   startActivity(new Intent(this, Notifikasi.class));
		   finish();
		   return true;
	   }
	   if (id == R.id.action_PulsaInt) {
		   startActivity(new Intent(this, IsiPulsaInt.class));
		   finish();
		   return true;
	   }
	   if (id == R.id.action_CekTagihan) {
		   startActivity(new Intent(this, CekTagihan.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_CekSaldo) {
		   startActivity(new Intent(this, CekSaldo.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_IsiDeposit) {
		   startActivity(new Intent(this, IsiDeposit.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_KonfirmasiDeposit) {
		   startActivity(new Intent(this, KonfirmasiDeposit.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_Laporan) {
		   Globals globals = ((Globals)getApplication());
		   Intent intent = new Intent(Intent.ACTION_VIEW, 
	               Uri.parse(globals.getBaseUrl()+"/login"));
		   startActivity(intent);
		   return true;
		   
	   }
	   if (id == R.id.action_Bantuan) { 
		   startActivity(new Intent(this, Bantuan.class));
		   finish();
		   return true;
	   }
	   if (id == R.id.action_GantiPIN) { 
		   startActivity(new Intent(this, GantiPIN.class));
		   finish();
		   return true;
	   }
	   
	   if (id == R.id.action_Notifikasi2) {
		   startActivity(new Intent(this, Notifikasi.class));
		   finish();
		   return true;
	   }
	   
	   // After these Globals fields are cleared, screens that read getPhoneNumber(), as this one
	   // does, need a new login before they can be used.
	   if (id == R.id.action_Logout) {
		   Globals globals = ((Globals)getApplication());
		   globals.setPhoneNumber(null);
		   globals.setUserName(null);
		   globals.setSessionToken(null);
		   startActivity(new Intent(this, Splash.class));
		   finish();
		   return true;
	   }
		return super.onOptionsItemSelected(item);
	}
	
	
	
	@Override
	public void onBackPressed () {
		finish();
	}
			
	/**
	 * Finds the price entry behind the chosen operator and nominal, then asks the user to confirm
	 * before anything is sent. Both text fields are looked up again here, so earlier references to
	 * them do not matter.
	 */
	public void submitIsiPulsa (View v) {
		phoneField = (EditText) findViewById(R.id.hp);
		pinField = (EditText) findViewById(R.id.input_pin);
		
		Globals globals = ((Globals)getApplication());
		String phoneNumber = globals.getPhoneNumber().toString();
		
		// Returns without any message when either spinner has no selection or when no nominal list
		// has been built yet.
		if (operatorSpinner.getSelectedItem() == null || nominalSpinner == null || nominalSpinner.getSelectedItem() == null) {
			return;
		}
		String operatorId = operatorSpinner.getSelectedItem().toString();
		String pulsanominal = nominalSpinner.getSelectedItem().toString();
		String pulsamasaaktif = "";
		DecimalFormat twoZeroes = new DecimalFormat("#,##0");
		  DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol(""); 
        symbols.setMonetaryDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        twoZeroes.setDecimalFormatSymbols(symbols);
		
		for (int i=0;i<priceList.length();i++){
	       try {	    	   
			JSONObject c = priceList.getJSONObject(i);	
			// Rebuilds each label exactly as loadNominalSpinner does, so the selected string can
			// be matched back to its entry. If no entry matches, pulsamasaaktif stays empty; if
			// several match, the last one wins.
			String nominal = c.getString("pulsa_nominal") + " - ( Harga :" +globals.getCurrencyPrefix()+""+Double.parseDouble(c.getString("pulsa_price")) + " )";
			if(operatorId.equals(c.getString("operator_id")) && pulsanominal.equals(nominal)){
				pulsamasaaktif = c.getString("pulsa_masaaktif");
			}				
	       } catch (JSONException e) {
			
			e.printStackTrace();
	       }
	    }
		
		// The registration id is passed to PulsaConfirmListener along with the order details.
		String regId = GCMRegistrar.getRegistrationId(this);
		
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		// Only this exact operator label gets the longer message with the extra bracketed note;
		// every other operator gets the plain confirmation.
		if(operatorId.equals("TSEL SP Masa Aktif 30 hari")){
			builder1.setMessage("Isi Pulsa "+ operatorId+" "+pulsanominal+" ke nomor "+phoneField.getText().toString()+" (Pulsa Masuk 20.000 + 80.000), Masa Aktif : "+pulsamasaaktif+" hari. Anda yakin?");
		}
		else{
			builder1.setMessage("Isi Pulsa "+ operatorId+" "+pulsanominal+" ke nomor "+phoneField.getText().toString()+", Masa Aktif : "+pulsamasaaktif+" hari. Anda yakin?");
		}
		
	     
	     // Ok passes everything the order needs to PulsaConfirmListener, and Cancel goes to
	     // ClearNumberListener. setCancelable lets a back press or an outside tap close the dialog
	     // without calling either listener.
	     builder1.setPositiveButton(
	             "Ok",
	             new PulsaConfirmListener(this, globals, operatorId, pulsanominal, phoneNumber, regId));
	     builder1.setNegativeButton(
	             "Cancel",
	             new ClearNumberListener(this));
	     
	     
	     builder1.setCancelable(true);
	     
	     AlertDialog alert11 = builder1.create();
	     alert11.show();
	     
	    
	}	
}
