/*
 * Collects a new user's name, phone number, email and PIN, and checks them when submit is tapped.
 * If they pass, it hands them with the GCM registration id to RegisterUserTask, an AsyncTask.
 * submitRegister checks connectivity, then name length, then PIN length, then PIN confirmation, in
 * that order. It stops at the first failure with a dialog or toast. postForm is the blocking HTTP
 * helper that posts these fields as a form and returns the response body as one string.
 */
package com.callevia.callevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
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

public class Register extends Activity {
	EditText pinEdit, confirmPinEdit, nameEdit, hpEdit, emailEdit;
	/**
	 * One filter instance is shared by the PIN, PIN confirmation and phone fields, so all three
	 * accept the same characters.
	 */
	InputFilter pinFilter = new RegisterAlphanumericFilter(this);
	Globals app = (Globals) getApplication();

	/**
	 * Blocks until the server answers, so it must not run on the main thread. The body is kept
	 * only for HTTP 200. Any other status, or any exception, returns an empty string, so a caller
	 * cannot tell a failed request from an empty reply.
	 */
	public String postForm(String urlString, String m_hp, String m_pin, String email, String name, String regId) {

		StringBuilder chain = new StringBuilder();

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlString);


		List<NameValuePair> parameters = new ArrayList<NameValuePair>( 1 );
		parameters.add( new BasicNameValuePair( "m_hp", m_hp ));
		parameters.add( new BasicNameValuePair( "m_pin", m_pin ) );
		parameters.add( new BasicNameValuePair( "email", email) );
		parameters.add( new BasicNameValuePair( "name", name) );
		parameters.add( new BasicNameValuePair( "regid", regId) );

		try {
			// If encoding throws, the error is printed and the POST still goes out, just without a
			// form body.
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
				// readLine drops line terminators, so a reply of "{" and "}" on two lines becomes
				// "{}".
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
			// Runs after success or failure to release the connection; each call builds a fresh
			// client, so nothing is reused between calls.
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

		// Must come before setContentView, because the framework requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_register);

		pinEdit = (EditText)findViewById(R.id.input_pin1);
		pinEdit.setFilters(new InputFilter[] { pinFilter });

		confirmPinEdit = (EditText)findViewById(R.id.input_pin2);
		confirmPinEdit.setFilters(new InputFilter[] { pinFilter });

		hpEdit = (EditText)findViewById(R.id.input_hp);
		hpEdit.setFilters(new InputFilter[] { pinFilter });


		TextView registerLoginText = (TextView) findViewById(R.id.textView4);
		registerLoginText.setOnClickListener(new RegisterLoginClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	/**
	 * Example: a name "Al" (2 characters) stops at the name dialog even if the PINs are fine. A
	 * 6-character PIN passes the length check; a 5-character one gets the toast.
	 */
	public void submitRegister(View view) {

		// The fields are looked up again here, so nameEdit and emailEdit are only assigned once a
		// submit has happened.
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
			builder.setPositiveButton("Ok", new RegisterDismissListener(this));
			builder.setCancelable(false);
			builder.create().show();

		} else {

			if (name.length() < 3) {

				// ask user to fill in the name

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Harap Mengisi Nama Anda" );
				builder.setPositiveButton("Ok", new RegisterCancelListener(this));
				builder.setCancelable(false);

				builder.create().show();

			} else {
				if (pinEdit.getText().toString().length() < 6) {
					Toast.makeText(getBaseContext(),
							"PIN minimal 6 karakter" ,
							Toast.LENGTH_LONG).show();


				} else {
					if (pinEdit.getText().toString().equals(confirmPinEdit.getText().toString())) {
						// This can be an empty string if the device has not finished GCM
						// registration yet; it is sent unchanged.
						String regId = GCMRegistrar.getRegistrationId(this);

						// report the completed registration as a conversion
						try {
							// Any exception from the conversion report is swallowed, so reporting
							// can never stop the registration request.
							AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "1.00", true);
				        } catch (Exception e) {
				        	
				        }

						Globals app = (Globals) this.getApplication();

						String urlString = app.getBaseUrl() + "/apito/m_registeruser.php";
						String m_hp = hpEdit.getText().toString();
						String m_pin = pinEdit.getText().toString();
						String email = emailEdit.getText().toString();

						RegisterUserTask task = new RegisterUserTask(this);
						// The array order matches postForm's parameter order: URL, phone, PIN,
						// email, name, registration id.
						task.execute(new String[]{urlString, m_hp, m_pin, email, name, regId});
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
