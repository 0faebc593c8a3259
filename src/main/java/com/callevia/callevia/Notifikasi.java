/*
 * Shows the member's notifications. onCreate starts NotifikasiLoadTask with the notification URL,
 * the phone number and the registration id. showNotifications then binds notifList to the list
 * view or reports that the list is empty, and a tap opens showNotificationDialog for that row. The
 * options menu opens other screens and finishes this one each time, except for the report link.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import org.json.JSONArray;

import com.google.android.gcm.GCMRegistrar;

/**
 * Lists the member's notifications (newest first), as NotifikasiLoadTask reads them from the
 * server. Tapping one shows its full text with a button to copy it.
 */
public class Notifikasi extends android.support.v7.app.AppCompatActivity {
	JSONArray notifArray = null;
	ArrayList<String> notifList = new ArrayList<String>();
	ListView notifListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifikasi);

		// Bound early, but showNotifications looks the view up again before it sets the adapter.
		notifListView = (ListView) findViewById(R.id.list_notifikasi);

		Globals globals = (Globals) getApplication();
		String m_hp = globals.getPhoneNumber();
		// Empty when the device has no GCM registration yet, and it is sent anyway.
		String regid = GCMRegistrar.getRegistrationId(this);

		// NotifikasiLoadTask casts its parameters to String[], so they are passed as one.
		new NotifikasiLoadTask(this).execute(new String[]{globals.getBaseUrl() + "/apito/m_getnotif.php", m_hp, regid});
	}

	/**
	 * Posts m_hp and regid as a form and returns the body, with lines joined without separators. A
	 * failed call or a status other than 200 gives an empty string. It blocks, so it must run off
	 * the main thread.
	 */
	public String postNotifRequest(String URL, String m_hp, String regid) {
		// HTTP POST request
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		// The 1 is only a starting capacity; two fields are added.
		List<NameValuePair> list = new ArrayList<NameValuePair>(1);

		list.add(new BasicNameValuePair("m_hp", m_hp));
		list.add(new BasicNameValuePair("regid", regid));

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
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}

	/**
	 * 1 lists notifList; 0 tells the user there is nothing to show and closes the screen when
	 * the dialog's button is pressed.
	 */
	public void showNotifications(int status) {
		if (status == 1) {
			notifListView = (ListView) findViewById(R.id.list_notifikasi);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, notifList);
			notifListView.setAdapter(adapter);
			notifListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter shows notifList in order, so the tapped position is directly an
					// index into that list.
					showNotificationDialog(notifList.get(position));
				}
			});
		} else {
			// Any status other than 1 ends up here, not only 0.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Tidak ada notifikasi");
			builder.setPositiveButton("Ok", new NotifikasiFinishListener(this));
			// Back can't dismiss it, so the Ok button is the only way out.
			builder.setCancelable(false);
			builder.create().show();
		}
	}

	/**
	 * Shows the whole text of one notification. Copy puts it on the clipboard.
	 */
	void showNotificationDialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		// The listener is given the text itself rather than a position, so it copies exactly what
		// the dialog shows.
		builder.setPositiveButton("Copy", new CopyNotificationListener(this, text));
		builder.setNegativeButton("Kembali", new NotifikasiDismissListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Only the main menu is inflated here, so the items the home screen adds from
		// main_activity don't appear on this screen.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_Home) {
			// Returns to whichever activity opened this one, such as the home screen.
			finish();
			return true;
		}
		if (id == R.id.action_Notifikasi) {
			// Starts a fresh copy of this screen and finishes the current one, which reloads the
			// notifications.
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
			Globals globals = ((Globals) getApplication());
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(globals.getBaseUrl() + "/login"));
			// Unlike the other items this one leaves the screen open, so Back from the browser
			// comes back here.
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
		if (id == R.id.action_Logout) {
			Globals globals = ((Globals) getApplication());
			// Clears the same three values as the home screen's logout, so MainActivity sends the
			// user to Login on its next start.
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
	public void onBackPressed() {
		finish();
	}
}
