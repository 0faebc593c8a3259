/*
 * Shows the login form and sends the credentials. submitLogin checks connectivity, gathers phone
 * number, PIN and the GCM registration id, and starts LoginTask with them. postLogin is a blocking
 * form POST, so it must run off the main thread. The PIN filter and the click listeners for a
 * forgotten PIN and for registration are each given this activity.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login screen. Members log in with their phone number and PIN; LoginTask keeps the phone
 * number in Globals and opens MainActivity.
 */
public class Login extends android.support.v7.app.AppCompatActivity {
	EditText usernameField;
	EditText pinField;
	InputFilter pinFilter = new LoginInputFilter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usernameField = (EditText) findViewById(R.id.input_username);
		pinField = (EditText) findViewById(R.id.input_pin);
		pinField.setFilters(new InputFilter[]{pinFilter});

		TextView forgotText = (TextView) findViewById(R.id.text_forgot);
		forgotText.setOnClickListener(new ForgotPasswordListener(this));

		TextView registerText = (TextView) findViewById(R.id.text_register);
		registerText.setOnClickListener(new RegisterInfoListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Posts m_hp, the hashed PIN and regid as a form and returns the body. Lines are appended
	 * without separators, so the line breaks are lost. Any failure, or a status other than 200,
	 * yields an empty string instead of an exception, so callers must treat an empty reply as a
	 * failed request.
	 */
	public String postLogin(String URL, String m_hp, String m_pin, String regid) {
		// HTTP POST request
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		// The 1 is only an initial capacity; the list grows to hold all three fields.
		List<NameValuePair> list = new ArrayList<NameValuePair>(1);

		// The PIN gets a fixed suffix and is hashed before it goes into the form, so the server
		// must apply the same suffix and hash to match it.
		m_pin = Globals.md5(m_pin + "2B1i1S");

		list.add(new BasicNameValuePair("m_hp", m_hp));
		list.add(new BasicNameValuePair("m_pin", m_pin));
		list.add(new BasicNameValuePair("regid", regid));

		try {
			// If the encoding is unsupported the entity is never set and the POST is sent without
			// a body.
			httpPost.setEntity(new UrlEncodedFormEntity(list));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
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
			// Runs on success and on failure, releasing the connections of the client that is
			// created anew for each call.
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}

	/**
	 * Button handler. Checks the network first, then sends phone number, PIN and GCM
	 * registration id to the server.
	 */
	public void submitLogin(View v) {
		usernameField = (EditText) findViewById(R.id.input_username);
		pinField = (EditText) findViewById(R.id.input_pin);

		// Without a connection no task is started, and the dialog's Ok listener is given this
		// activity.
		if (!new NetworkChecker(getApplicationContext()).isConnected()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.no_internet));
			builder.setPositiveButton("Ok", new LoginDialogDismissListener(this));
			builder.setCancelable(false);
			builder.create().show();
		} else {
			Globals globals = (Globals) getApplication();
			String username = usernameField.getText().toString();
			String pin = pinField.getText().toString();
			// Empty while the device has not finished GCM registration, and it is sent as it is.
			String regid = GCMRegistrar.getRegistrationId(this);

			// LoginTask casts its parameters to String[], so they are passed as one; the order
			// is the order of postLogin's parameters.
			new LoginTask(this).execute(new String[]{globals.getBaseUrl() + "/apito/m_login.php", username, pin, regid});
		}
	}

	/**
	 * Forgotten PIN: the member is asked to contact support.
	 */
	public void ForgotPass(View v) {
		Globals globals = (Globals) getApplication();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Lupa PIN? Silahkan hubungi customer service kami di " + globals.getSupportPhone());
		builder.setNegativeButton("Kembali", new LoginDialogCancelListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}
}
