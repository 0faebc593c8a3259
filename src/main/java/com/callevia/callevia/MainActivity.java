/*
 * Home screen after login. onCreate sends the user to Login when Globals holds no phone number.
 * Otherwise it starts MainDataTask, and the three tabs are added only in onDataLoaded, once the
 * price list is stored, so the fragments can read it. postMainData is a blocking form POST that
 * returns the reply body. The options menu starts the other screens and keeps this activity on the
 * back stack beneath them.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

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
 * Home screen of a logged-in member. Loads the price list, then shows the Pulsa, PLN and Games
 * tabs. Without a logged-in member it opens Login instead.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Globals globals = (Globals) getApplication();
		// Nobody logged in (or logged out after a gcmerr): go to the login screen.
		if (globals.getPhoneNumber() == null) {
			startActivity(new Intent(this, Login.class));
			finish();
			// The return stops onCreate here, so no layout is set and no request is made for an
			// activity that is already finishing.
			return;
		}

		setContentView(R.layout.activity_main);

		// The phone number is read again from Globals; the check above guarantees that it is not
		// null here.
		new MainDataTask(this).execute(globals.getBaseUrl() + "/apito/m_getpricelist.php", globals.getPhoneNumber());
	}

	/**
	 * Posts m_hp as a form and returns the body, with the lines joined without separators. Any
	 * failure, or a status other than 200, gives an empty string. It blocks on the network.
	 */
	public String postMainData(String URL, String m_hp) {
		// HTTP POST request
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		List<NameValuePair> list = new ArrayList<NameValuePair>(1);

		list.add(new BasicNameValuePair("m_hp", m_hp));

		try {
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
			// Releases the connections of the client made above for this single call.
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}

	/**
	 * Called by MainDataTask once the price list is in Globals.
	 */
	public void onDataLoaded() {
		ActionBar actionBar = getSupportActionBar();
		// Tabs are shown only in tab navigation mode, which is set here before any tab is added.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.Tab tab = actionBar.newTab()
				.setText("Pulsa")
				.setTabListener(new FragmentTabListener(R.id.your_placeholder, this, "pulsa", IsiPulsaFragment.class));
		// Being the first tab added, Pulsa becomes the selected tab.
		actionBar.addTab(tab);

		tab = actionBar.newTab()
				.setText("PLN")
				.setTabListener(new FragmentTabListener(R.id.your_placeholder, this, "pln", IsiPlnFragment.class));
		actionBar.addTab(tab);

		tab = actionBar.newTab()
				.setText("Games")
				.setTabListener(new FragmentTabListener(R.id.your_placeholder, this, "games", IsiGamesFragment.class));
		actionBar.addTab(tab);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Both menu resources are inflated into the same menu, so the items of main and
		// main_activity appear together.
		getMenuInflater().inflate(R.menu.main_activity, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_Home) {
			// Already on the home screen.
			return true;
		}
		// The home screen stays open below the screens it starts: their Home item and Back
		// (both finish()) come back here.
		if (id == R.id.action_Notifikasi) {
			startActivity(new Intent(this, Notifikasi.class));
			return true;
		}
		if (id == R.id.action_PulsaInt) {
			startActivity(new Intent(this, IsiPulsaInt.class));
			return true;
		}
		if (id == R.id.action_CekTagihan) {
			startActivity(new Intent(this, CekTagihan.class));
			return true;
		}
		if (id == R.id.action_CekSaldo) {
			startActivity(new Intent(this, CekSaldo.class));
			return true;
		}
		if (id == R.id.action_IsiDeposit) {
			startActivity(new Intent(this, IsiDeposit.class));
			return true;
		}
		if (id == R.id.action_KonfirmasiDeposit) {
			startActivity(new Intent(this, KonfirmasiDeposit.class));
			return true;
		}
		if (id == R.id.action_Laporan) {
			// The report opens in a browser at the web login page instead of in a screen of the
			// app.
			Globals globals = ((Globals) getApplication());
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(globals.getBaseUrl() + "/login"));
			startActivity(intent);
			return true;
		}
		if (id == R.id.action_Bantuan) {
			startActivity(new Intent(this, Bantuan.class));
			return true;
		}
		if (id == R.id.action_GantiPIN) {
			startActivity(new Intent(this, GantiPIN.class));
			return true;
		}
		if (id == R.id.action_Notifikasi2) {
			startActivity(new Intent(this, Notifikasi.class));
			return true;
		}
		if (id == R.id.action_Logout) {
			Globals globals = ((Globals) getApplication());
			// Clearing the phone number makes the next start of MainActivity send the user to
			// Login.
			globals.setPhoneNumber(null);
			globals.setUserName(null);
			globals.setSessionToken(null);
			// Starting Splash and finishing here keeps Back from returning to the logged-out home
			// screen.
			startActivity(new Intent(this, Splash.class));
			finish();
			return true;
		}
		// Screens only the home screen opens.
		if (id == R.id.action_Register) {
			startActivity(new Intent(this, Register.class));
			return true;
		}
		if (id == R.id.action_RegsiterAgen) {
			startActivity(new Intent(this, RegsiterAgen.class));
			return true;
		}
		if (id == R.id.action_RegsiterMaster) {
			startActivity(new Intent(this, RegsiterMaster.class));
			return true;
		}
		if (id == R.id.action_TransferDeposit) {
			startActivity(new Intent(this, TransferDeposit.class));
			return true;
		}
		if (id == R.id.action_DepositFAQ) {
			startActivity(new Intent(this, DepositFAQ.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
