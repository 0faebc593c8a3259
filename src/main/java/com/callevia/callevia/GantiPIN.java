/*
 * Lets a signed-in user change their PIN. Three filtered fields collect the current PIN, the new
 * PIN and its confirmation. submitGantiPIN checks them and hands the URL, phone number, both PINs
 * and a GCM registration ID to ChangePinTask. postChangePin performs the blocking form POST and
 * returns the raw response body. The options menu routes to the app's other screens, most of which
 * replace this one, and Logout clears session values held in Globals before returning to Splash.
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
import android.widget.EditText;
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
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import com.google.android.gcm.GCMRegistrar;

public class GantiPIN extends android.support.v7.app.AppCompatActivity {
	  Globals app = (Globals) getApplication();
	  /**
	   * The three PIN fields are looked up in onCreate and looked up again on every submit.
	   */
	  EditText pinCurrent;
	  EditText pinNew;
	  EditText pinConfirm;
	  
	   @Override
		public void onBackPressed() {
	    
		   finish();
			
		}
	   
    @Override
  protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		  
		setContentView(R.layout.activity_ganti_pin);
		
		pinCurrent = (EditText) findViewById(R.id.input_pin1);
		// pinFilter is an instance field whose initializer runs during construction, so it already
		// exists here even though it is declared further down the class.
		pinCurrent.setFilters(new InputFilter[]{pinFilter});
		pinNew = (EditText) findViewById(R.id.input_pin2);
		pinNew.setFilters(new InputFilter[]{pinFilter});
		pinConfirm = (EditText) findViewById(R.id.input_pin3); 
		pinConfirm.setFilters(new InputFilter[]{pinFilter});

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action bar item clicks here.
		Intent intent = new Intent();
		
		int id = item.getItemId();
		
		// Home only closes this screen, which returns to whatever activity sits beneath it in the
		// back stack.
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
		  this.finish();
		return true;
	}
		

	if (id == R.id.action_CekTagihan) {
		startActivity(new Intent(this, CekTagihan.class));
		  this.finish();
	return true;
      }
	
	if (id == R.id.action_CekSaldo) {
		startActivity(new Intent(this, CekSaldo.class));
		  this.finish();
	return true;
     }
	
	if (id == R.id.action_IsiDeposit) {
		startActivity(new Intent(this, IsiDeposit.class));
		  this.finish();
	return true;
}
	if (id == R.id.action_KonfirmasiDeposit) {
		startActivity(new Intent(this, KonfirmasiDeposit.class));
		  this.finish();
	return true;
	  }

	// Report opens the base URL plus /login through ACTION_VIEW and, unlike the other items, keeps
	// this activity open.
	if (id == R.id.action_Laporan) {
		 Globals myGlobalVars = (Globals) getApplication();
	
	      startActivity(
	    		  new Intent(
	        		Intent.ACTION_VIEW,
	        		Uri.parse(myGlobalVars.getBaseUrl()+"/login")
	        		  )
	        );
	      return true;
    }

	if (id == R.id.action_Bantuan) {
		startActivity(new Intent(this, Bantuan.class));
		  this.finish();
	return true;
     }
	
	// Choosing the current screen starts a fresh GantiPIN and finishes this one, discarding
	// anything typed.
	if (id == R.id.action_GantiPIN) {
		startActivity(new Intent(this, GantiPIN.class));
		  this.finish();
	return true;
}

	if (id == R.id.action_Notifikasi2) {
		startActivity(new Intent(this, Notifikasi.class));
		this.finish();
	return true;
}

	// Logout nulls the phone number, price list, session token and registration ID, then restarts
	// at Splash; the user name, session ID and PIN fields keep their values.
	if (id == R.id.action_Logout) {
		 Globals myGlobalVars = (Globals) getApplication();
		 myGlobalVars.setPhoneNumber(null);
		 myGlobalVars.setPricelistJson(null);
		 myGlobalVars.setSessionToken(null);
		 myGlobalVars.setRegId(null);
		 startActivity(new Intent(this, Splash.class));
		  this.finish();
          return true;
      }
		
		return super.onOptionsItemSelected(item);
	}
    /**
     * Checks length only: "12345" fails and "123456" passes; no character check is made here.
     */
    public static boolean isValidPin(String usr) {  
      try {
            if(usr.length() >=6 )  
                  return true;
      }
            catch (NumberFormatException e)
      {
      }
          return false;
      }
      
      	InputFilter pinFilter = new PinInputFilter(this);
      	
      	/**
      	 * Blocking call that must run off the main thread, since Android refuses network I/O
      	 * there. It returns the response body with line breaks dropped, or an empty string when
      	 * the status is not 200 or any exception occurs.
      	 */
      	public String postChangePin(String URL, String hp, String pin_lama, String pin_baru, String regid){
      		// HTTP POST request
      		StringBuilder builder = new StringBuilder();
      		HttpClient client = new DefaultHttpClient();
      		HttpPost httpPost = new HttpPost(URL);
      		List<NameValuePair> list = new ArrayList<NameValuePair>(1);
      		
      		// The current PIN is sent as the MD5 of the PIN with the fixed salt string appended,
      		// as 32 lowercase hex characters. This is the same scheme
      		// IsiPulsaFragment.postIsiPulsa uses.
      		pin_lama = Globals.md5(pin_lama + "YOUR_PIN_SALT");
      		 
      		list.add(new BasicNameValuePair("hp", hp));
      		list.add(new BasicNameValuePair("pin_lama", pin_lama));
      		list.add(new BasicNameValuePair("pin_baru", pin_baru));
      		list.add(new BasicNameValuePair("regid", regid));

      		try {
      			// If encoding fails, the request is still sent, without a body.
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
      			// Runs on every path, errors included, so the connection manager created for this
      			// single request is always released.
      			client.getConnectionManager().shutdown();
      		}
      		return builder.toString();
      	}
      	
      	/**
      	 * Re-reads the three fields, then validates in two stages so the user gets a specific
      	 * message; nothing is sent unless both checks pass.
      	 */
      	public void submitGantiPIN(View v) {
      		pinCurrent = (EditText) findViewById(R.id.input_pin1);
      		pinNew = (EditText) findViewById(R.id.input_pin2);
      		pinConfirm = (EditText) findViewById(R.id.input_pin3);
      		
      		// A field shorter than six characters clears all three fields, the current PIN
      		// included.
      		if(!GantiPIN.isValidPin(pinCurrent.getText().toString()) || !GantiPIN.isValidPin(pinNew.getText().toString()) || !GantiPIN.isValidPin(pinConfirm.getText().toString())) {
	             Toast.makeText(getApplicationContext(), "PIN Minimal 6 Karakter", Toast.LENGTH_SHORT).show();
	             pinCurrent.setText("");
	             pinNew.setText("");
	             pinConfirm.setText("");
	            } else {
	            	// A mismatch clears only the new and confirmation fields; the current PIN
	            	// stays as typed.
	            	if(!pinNew.getText().toString().equals(pinConfirm.getText().toString())) {
	            		Toast.makeText(getApplicationContext(), "Konfirmasi PIN baru tidak sama", Toast.LENGTH_SHORT).show();
	  	             	pinNew.setText("");
	  	             	pinConfirm.setText("");
	            	} else {
	            	  	Globals myGlobalVars = (Globals) getApplication();
	            	  	// Requires the phone number saved in Globals at sign-in; Logout sets it to
	            	  	// null.
	            	  	String m_hp = myGlobalVars.getPhoneNumber().toString();	
	            	  	// The registration ID is read from GCMRegistrar here, not from the value
	            	  	// cached in Globals.
	            	  	String regid = GCMRegistrar.getRegistrationId(this);
	            	          
	            	  	final String URL = myGlobalVars.getBaseUrl()+"/apito/m_changepin.php";
	            	  	
	            	  	// The array order (URL, phone, current PIN, new PIN, registration ID)
	            	  	// mirrors the parameter order of postChangePin.
	            	  	new ChangePinTask(this).execute(new String[]{URL, m_hp, pinCurrent.getText().toString(), pinNew.getText().toString(), regid});
	            	}
	            }
      	}
}
