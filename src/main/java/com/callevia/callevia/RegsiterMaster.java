/*
 * Registers a master account with the shared signup layout. The request goes to the master
 * endpoint, with the phone number held in Globals sent as the super upline. submitRegister checks,
 * in order, network, a name of at least 3 characters, a PIN of at least 6 and a matching
 * confirmation. Only when all pass does it start RegisterMasterTask. postForm is the blocking HTTP
 * helper that posts the fields and returns the body joined into one string.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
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

public class RegsiterMaster extends android.support.v7.app.AppCompatActivity {
	EditText pinEdit, confirmPinEdit, nameEdit, hpEdit, emailEdit;
	Globals app = (Globals) getApplication();
	/**
	 * A single filter instance guards the PIN, confirmation and phone fields alike.
	 */
	InputFilter pinFilter = new RegisterMasterAlphanumericFilter(this);


	/**
	 * Performs network I/O on the calling thread, so it belongs off the main thread. Any non-200
	 * status or exception leaves the builder empty, so "" is returned and looks the same as an
	 * empty reply.
	 */
	public String postForm(String urlString, String m_hp, String m_pin,String email, String name, String regId, String superUpline) {

		StringBuilder chain = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlString);


		List<NameValuePair> parameters = new ArrayList<NameValuePair>( 1 );
		parameters.add( new BasicNameValuePair( "m_hp", m_hp ));
		parameters.add( new BasicNameValuePair( "m_pin", m_pin ) );
		parameters.add( new BasicNameValuePair( "email", email) );
		parameters.add( new BasicNameValuePair( "name", name) );
		parameters.add( new BasicNameValuePair( "regid", regId) );
		// Sent under the form key "superupline"; the other five fields match the plain signup.
		parameters.add( new BasicNameValuePair( "superupline", superUpline) );

		try {
			// If encoding throws, the stack trace is printed and the POST is sent without a body.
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
				// Line terminators are lost here, e.g. "a" and "b" on two lines come back as "ab".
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
			// Always shuts down this call's own client, whether the request succeeded or threw.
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
		// Must precede setContentView; requesting a window feature after content is set is not
		// allowed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.activity_register);


		pinEdit = (EditText)findViewById(R.id.input_pin1);
		pinEdit.setFilters(new InputFilter[] { pinFilter });

		confirmPinEdit = (EditText)findViewById(R.id.input_pin2);
		confirmPinEdit.setFilters(new InputFilter[] { pinFilter });

		hpEdit = (EditText)findViewById(R.id.input_hp);
		hpEdit.setFilters(new InputFilter[] { pinFilter });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	/**
	 * Example: name "Budi" (4 characters) and matching 8-character PINs pass every check and start
	 * the task. Name "Bu" stops at the dialog.
	 */
	public void submitRegister(View view) {

		// Views are re-fetched on every submit; nameEdit and emailEdit are first assigned here.
		pinEdit = (EditText)findViewById(R.id.input_pin1);
		confirmPinEdit = (EditText)findViewById(R.id.input_pin2);
		nameEdit = (EditText)findViewById(R.id.input_name);
		String name = nameEdit.getText().toString();
		hpEdit = (EditText)findViewById(R.id.input_hp);
		emailEdit = (EditText)findViewById(R.id.email);


		NetworkChecker netcek = new NetworkChecker(getApplicationContext());
		if (!netcek.isConnected()) {

			// ask user to connect to network

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.no_internet);
			builder.setPositiveButton("Ok", new RegisterMasterDismissListener(this));
			builder.setCancelable(false);
			builder.create().show();

		} else {

			if (name.length() < 3) {

				// ask user to fill in the name

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Harap Mengisi Nama Anda" );
				builder.setPositiveButton("Ok", new RegisterMasterCancelListener(this));
				builder.setCancelable(false);

				builder.create().show();

			} else {
				if (pinEdit.getText().toString().length() < 6) {
					Toast.makeText(getBaseContext(),
							"PIN minimal 6 karakter" ,
							Toast.LENGTH_LONG).show();


				} else {
					if (pinEdit.getText().toString().equals(confirmPinEdit.getText().toString())) {
						// Returns an empty string while GCM registration is still pending; that
						// value is sent unchanged.
						String regId = GCMRegistrar.getRegistrationId(this);

						// report the completed registration as a conversion
						try {
							// Exceptions from the conversion report are ignored so they cannot
							// block the request below.
							AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "1.00", true);
				        } catch (Exception e) {
				        	
				        }
						Globals app = (Globals) this.getApplication();

						String urlString = app.getBaseUrl() + "/apito/m_registermaster.php";
						String m_hp = hpEdit.getText().toString();
						String m_pin = pinEdit.getText().toString();
						String email = emailEdit.getText().toString();
						// Taken from Globals at submit time and sent without any null or empty
						// check.
						String superUpline = app.getPhoneNumber();

						RegisterMasterTask task = new RegisterMasterTask(this);
						// Order matches postForm's parameters: URL, phone, PIN, email, name,
						// registration id, super upline.
						task.execute(new String[]{urlString, m_hp, m_pin, email, name, regId, superUpline});
					} else {
						Toast.makeText(getBaseContext(),
								"Konfirmasi PIN tidak sama." ,
								Toast.LENGTH_LONG).show();

					}
				}
			}
		}
	}	
}
