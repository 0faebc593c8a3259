/*
 * Lets the user whose phone number is stored in Globals move part of their deposit to another
 * phone number. The screen also carries the shared options menu for moving between screens.
 * submitTrfDeposit checks the amount, the destination number and the PIN, then starts
 * TransferDepositTask with them plus the stored phone and GCM registration id. postDeposit is the
 * blocking HTTP helper for that request. It replaces the PIN with a digest before posting and
 * returns the response body as one string, or an empty string on failure.
 */
package com.callevia.callevia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TransferDeposit extends Activity {
	EditText depositEdit, hpEdit, pinEdit;
	TextView infoText;
	/**
	 * Only the PIN field gets this filter; the amount and destination fields are checked only by
	 * isNumeric at submit.
	 */
	InputFilter pinFilter = new TransferDepositAlphanumericFilter(this);
	
	/**
	 * Uses Double.parseDouble as the test, so "1e3", "-5" and "12.5" count as numeric. Surrounding
	 * whitespace is accepted, while an empty string throws NumberFormatException and gives false.
	 */
	public static boolean isNumeric(String value) {
		try {

			Double.parseDouble(value);
			return true;

		} catch (NumberFormatException excep) {
			return false;

		}
	}

	/**
	 * Blocks the calling thread. It returns the body only for HTTP 200; any other status or any
	 * exception yields "", so failure and an empty reply look alike.
	 */
	public String postDeposit(String urlString, String m_hp, String m_pin, String deposit, String destination, String regId) {

		StringBuilder chain = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlString);


		List<NameValuePair> parameters = new ArrayList<NameValuePair>( 1 );
		// mengacak PIN
		String acakanPin = "2B1i1S";
		// The PIN is joined with a fixed suffix before hashing, so the value posted as m_pin is
		// the Globals.md5 result, not the typed PIN.
		String gabungPin = m_pin + acakanPin;
		m_pin = Globals.md5(gabungPin);
		
		parameters.add( new BasicNameValuePair( "m_hp", m_hp ));
		parameters.add( new BasicNameValuePair( "m_pin", m_pin ) );
		parameters.add( new BasicNameValuePair( "deposit", deposit) );
		parameters.add( new BasicNameValuePair( "hp_tujuan", destination) );
		parameters.add( new BasicNameValuePair( "regid", regId) );


		try {
			// If encoding throws, the trace is printed and the POST goes out with no body.
			httpPost.setEntity( new UrlEncodedFormEntity( parameters ));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();

			if ( responseCode == HttpStatus.SC_OK ) {

				// get response entity
				HttpEntity entity = httpResponse.getEntity();
				InputStream content= entity.getContent();

				// read the response line by line
				BufferedReader buffer = new BufferedReader( new InputStreamReader( content ) );

				String line;
				// readLine strips line breaks, so a multi-line reply is returned joined into one
				// line.
				while ((line = buffer.readLine()) != null) {
					chain.append(line);
				}

				content.close();

			} else {
				Log.d("JSON", "Failed to download file");
			}
		} catch (Exception ce) {
			Log.d("readJSONFeed", "" + ce.getLocalizedMessage());
		} finally {
			// Releases the connection on every path; a fresh client is built on each call.
			httpClient.getConnectionManager().shutdown();
		}  

		return chain.toString(); 
	}	

	@Override
	public void onBackPressed() {
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_deposit);
		infoText = (TextView)findViewById(R.id.textView1);
		infoText.setText("Masukan Jumlah yang ingin ditransfer");
		pinEdit = (EditText)findViewById(R.id.input_pin);
		pinEdit.setFilters(new InputFilter[] { pinFilter });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Most items open their screen and finish this one, so back does not return here. Home only
	 * finishes, and Laporan opens base URL + "/login" in a browser while keeping this screen. Ids
	 * that match nothing fall through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
	   int id = item.getItemId();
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
	   
	   // Clears phone number, user name and session token in Globals before returning to the
	   // splash screen.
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
	
	/**
	 * Checks run in order and only the failing field is cleared. Example: amount "abc" clears the
	 * amount and stops there; amount "50000" with destination "0812x" clears only the destination.
	 */
	public void submitTrfDeposit(View view) {
		depositEdit = (EditText)findViewById(R.id.input_deposit1);
		hpEdit = (EditText)findViewById(R.id.hp);
		pinEdit = (EditText)findViewById(R.id.input_pin);
		
		if (!isNumeric(depositEdit.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					"Jumlah Deposit Harus Angka" ,
					Toast.LENGTH_SHORT	).show();
			depositEdit.setText("");
		} else {
			if (!isNumeric(hpEdit.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						"Nomor HP Harus Angka" ,
						Toast.LENGTH_SHORT	).show();
				hpEdit.setText("");
			} else {
				// A PIN under 6 characters clears the PIN; exactly 6 passes.
				if (pinEdit.getText().toString().length() < 6) {
					Toast.makeText(getApplicationContext(),
							"PIN Minimal 6 karakter" ,
							Toast.LENGTH_SHORT	).show();
					pinEdit.setText("");
				} else {
		Globals app = (Globals) getApplication();

		// Requires a phone number in Globals; after Logout sets it to null, this call would throw.
		String m_hp = app.getPhoneNumber().toString();
		String regId = GCMRegistrar.getRegistrationId(this);


		String urlString = app.getBaseUrl() + "/apito/m_trfdeposit.php";
		String m_pin = pinEdit.getText().toString();
		String deposit = depositEdit.getText().toString();
		String destination = hpEdit.getText().toString();
		
		TransferDepositTask task = new TransferDepositTask(this);
		// Element order mirrors postDeposit's parameters: URL, own phone, PIN, amount,
		// destination, registration id.
		task.execute(new String[]{urlString, m_hp, m_pin, deposit, destination, regId});
				}
			}
	}
	}
}
