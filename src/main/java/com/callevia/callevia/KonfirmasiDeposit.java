/*
 * Collects a deposit confirmation and submits it: bank, amount, deposit code, account holder name
 * and PIN. onCreate fills the bank spinner, pre-fills the code field and attaches the shared input
 * filter. submitKonfDeposit checks the fields in a fixed order, maps the bank label to its
 * lower-case code and starts DepositConfirmTask with the request values. postDepositRequest is a
 * blocking form POST helper, and its argument order matches the array that the submit method
 * builds.
 */
package com.callevia.callevia;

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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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
import com.google.android.gcm.GCMRegistrar;

public class KonfirmasiDeposit extends android.support.v7.app.AppCompatActivity {	
	/**
	 * Holds the bank labels shown in the spinner. loadBankSpinner appends to this list, so calling
	 * that method twice would list each bank twice.
	 */
	List bankList = new ArrayList();
    private Spinner bankSpinner;
    EditText kodeField;
    EditText amountField;
    EditText nameField;
    EditText pinField;
    Globals nt = (Globals) getApplication();
    
    /**
     * Accepts anything Double.parseDouble accepts, so "10", "10.5", " 7 " and "1e3" all count as
     * numbers, while "abc" does not.
     */
    public static boolean isNumeric(String str)
    {
      try
      {
        double d = Double.parseDouble(str);
      }
      catch(NumberFormatException nfe)
      {
        return false;
      }
      return true;
    }
    
    /**
     * Posts the deposit confirmation form and returns the response body with its lines joined. A
     * non-200 status or any exception is only logged and gives an empty string. The client is shut
     * down afterwards in every case.
     */
    public String postDepositRequest(String URL, String m_hp, String pin, String deposit, String name, String kode, String method, String regid) {              

		StringBuilder stringBuilder = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(URL);
                
		List nameValuePairs = new ArrayList(1);
		
		// the PIN is sent hashed together with a fixed salt
		String md5pin = Globals.md5(pin+"2B1i1S");
		nameValuePairs.add(new BasicNameValuePair("m_hp", m_hp));
		nameValuePairs.add(new BasicNameValuePair("m_pin", md5pin));
		nameValuePairs.add(new BasicNameValuePair("deposit", deposit));
		nameValuePairs.add(new BasicNameValuePair("method", method));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("kode", kode));
		nameValuePairs.add(new BasicNameValuePair("regid", regid));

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
	 * Adds three bank labels before building the adapter. submitKonfDeposit later maps each label
	 * to a lower-case code, so a new bank needs an entry in both places.
	 */
	public void loadBankSpinner()
	 {
		 
		 	bankList.add("CIMB");
            bankList.add("MBB");
            bankList.add("HLB");            
            
            bankSpinner = (Spinner) findViewById(R.id.spinner1);
		 
		 ArrayAdapter dataAdapter = new ArrayAdapter(this,
		            android.R.layout.simple_spinner_item, bankList);
		 dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 bankSpinner.setAdapter(dataAdapter);
	 }
	 
   
    /**
     * One filter instance is shared by the code, name and PIN fields; the amount field has no
     * filter.
     */
    InputFilter depositFilter = new DepositCodeFilter(this);
  	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_konfirmasi_deposit);
		loadBankSpinner();		
		
		 kodeField = (EditText) findViewById(R.id.input_kode);
		 // Pre-filled with DEP so the code field starts non-empty. The filter is set after this
		 // text, so it applies only to later edits.
		 kodeField.setText("DEP");
		 kodeField.setFilters(new InputFilter[]{depositFilter});
		 nameField = (EditText) findViewById(R.id.input_name);
		 nameField.setFilters(new InputFilter[]{depositFilter});
		 pinField = (EditText) findViewById(R.id.input_pin);
		 pinField.setFilters(new InputFilter[]{depositFilter});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onBackPressed () {
		finish();
	}
	
	
	/**
	 * Checks amount, code, name and PIN in that order and stops at the first failure with a Toast.
	 * Only the amount and PIN fields are cleared when their check fails.
	 */
	public void submitKonfDeposit (View v) {
		kodeField = (EditText) findViewById(R.id.input_kode);
		pinField = (EditText) findViewById(R.id.input_pin);
		amountField = (EditText) findViewById(R.id.input_jumlah);
		nameField = (EditText) findViewById(R.id.input_name);
		
		
		
		if(!isNumeric(amountField.getText().toString())){
			Toast.makeText(getApplicationContext(),"Jumlah Harus Angka", Toast.LENGTH_LONG).show();
			amountField.setText("");
		}
		else{
			if(kodeField.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(),"Kode Deposit Harus diisi", Toast.LENGTH_LONG).show();
			}
			else{
				if(nameField.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(),"Nama Pemilik Rekening Harus diisi", Toast.LENGTH_LONG).show();
				}
				else{
					// Only the length is checked here, so a five-character PIN is rejected. The
					// PIN goes into the task array unhashed.
					if(pinField.getText().toString().length() < 6){
						Toast.makeText(getApplicationContext(),"PIN Minimal 6 karakter", Toast.LENGTH_LONG).show();
						pinField.setText("");
					}
					else{
						Globals globals = ((Globals)getApplication());
						String phoneNumber = globals.getPhoneNumber().toString();
						
						String selectedBank = bankSpinner.getSelectedItem().toString();		
						
						// Maps each spinner label to the lower-case method code sent onward; for
						// example, "MBB" becomes "mbb". A label not listed here would be sent
						// unchanged.
						if(selectedBank.equals("MBB")){
							selectedBank = "mbb";
						}
						if(selectedBank.equals("HLB")){
							selectedBank = "hlb";
						}
						if(selectedBank.equals("CIMB")){
							selectedBank = "cimb";
						}			
						
						String regId = GCMRegistrar.getRegistrationId(this);
					     
						// Spaces are removed from the name and code, so "Abc Def" becomes
						// "AbcDef". After the URL, the array holds phone, PIN, amount, name, code,
						// bank and registration id, the same order as postDepositRequest's
						// parameters.
						new DepositConfirmTask(this).execute(new String[]{globals.getBaseUrl()+"/apito/m_konfdeposit.php", phoneNumber, pinField.getText().toString(), amountField.getText().toString(), nameField.getText().toString().replace(" ", ""), kodeField.getText().toString().replace(" ", ""), selectedBank, regId});
					    
					     
					}
				}
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
	   Intent startIntent = new Intent();
	   int id = item.getItemId();
	   // Each menu item starts its screen and finishes this one, with two exceptions: Home only
	   // finishes, and Laporan keeps this screen open while the browser opens.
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
		   // the application field is still null when taken at construction time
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
	   if (id == R.id.action_Notifikasi2) { 
		   startActivity(new Intent(this, Notifikasi.class));
		   finish();
		   return true;
	   }
	   if (id == R.id.action_GantiPIN) { 
		   startActivity(new Intent(this, GantiPIN.class));
		   finish();
		   return true;
	   }
	   // After these Globals fields are cleared, screens that read getPhoneNumber() need a new
	   // login before they can be used.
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
	
}
