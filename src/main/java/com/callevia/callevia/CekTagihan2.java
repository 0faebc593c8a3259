/*
 * Screen for checking a postpaid bill. onCreate builds a price-list URL from the app-wide base URL
 * and the logged-in phone number and hands it to PascaPriceListTask. It then wires the spinner
 * listener and a filter on the customer-ID field. The spinner's entries come from the shared
 * options list through the adapter made in setupSpinnerAdapter. submitCekPasca takes the selected
 * entry and the typed customer ID and shows a confirmation dialog whose OK and Cancel handlers are
 * separate listener classes given this activity.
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import com.google.android.gcm.GCMRegistrar;

public class CekTagihan2 extends android.support.v7.app.AppCompatActivity {
	
	/**
	 * Customer-ID input; submitCekPasca looks it up again, so the value read there is the view's
	 * current text.
	 */
	EditText hpInput;
	JSONArray priceList = null;
	/**
	 * Backing list for the spinner adapter built in setupSpinnerAdapter; entries added here show
	 * once that adapter is set or notified.
	 */
	List<String> options = new ArrayList<String>();
	private Spinner spinner;
	InputFilter hpFilter = new CekTagihanDashFilter(this);
		
	/**
	 * Performs a blocking HTTP GET and returns the whole body as one string, or an empty string
	 * when the status is not 200 or the request throws before anything is read.
	 */
	public String fetchUrl(String url)
    {
		StringBuilder result = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
	    HttpGet getRequest = new HttpGet(url);
	    try {

	        HttpResponse getResponse = client.execute(getRequest);
	        final int statusCode = getResponse.getStatusLine().getStatusCode();

	        if (statusCode == HttpStatus.SC_OK) {
	            HttpEntity getResponseEntity = getResponse.getEntity();
	            InputStream httpResponseStream = getResponseEntity.getContent();

	            BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponseStream));
	            String line = "";
	            // readLine drops line terminators, so a body of the two lines "[1," and "2]" comes
	            // back as "[1,2]"; JSON still parses, but text whose line breaks matter does not
	            // survive.
	            while ((line = reader.readLine()) != null) {
	                result.append(line);
	            }
	            httpResponseStream.close();
	        } else {
	            Log.d("JSON", "Failed to download file");
	        }

	    } catch (Exception e) {
	        // Any exception is only logged; if it happens midway through reading, the lines
	        // appended so far are still returned.
	        Log.d("readJSONFeed", "" + e.getLocalizedMessage());
	    } finally {
	    	// Each call makes its own client, and shutting its connection manager here releases
	    	// the connection on every path, including errors.
	    	client.getConnectionManager().shutdown();
	    }

	    return result.toString();
    }
	
	/**
	 * Wraps the options list in a spinner adapter; onCreate does not call it, so the spinner stays
	 * empty until something else does.
	 */
	public void setupSpinnerAdapter() {
        spinner = (Spinner) findViewById(R.id.spinner1);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }
	public void setupSpinnerListener() {
        spinner = (Spinner) findViewById(R.id.spinner1);
        spinner.setOnItemSelectedListener(new CekTagihanItemSelectedListener(this));
    }
	@Override
    public void onBackPressed() {
        finish();
        return;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cek_tagihan2);
		
		Globals globalVariable = (Globals) getApplication();
		// Needs a logged-in session. Logout sets the phone number to null, and toString on it would then
		// throw.
		String phoneNumber = globalVariable.getPhoneNumber().toString();
		// The logged-in phone number is sent as the hp query parameter to the postpaid price-list
		// endpoint under the base URL.
		String url = globalVariable.getBaseUrl()+"/apito/m_getpricelistpasca.php?hp="+phoneNumber;
		// Runs asynchronously, so onCreate carries on and the screen appears before the price list
		// arrives.
		new PascaPriceListTask(this).execute(new String[]{url});
		
		// The listener is attached before any adapter exists; until the list loads the spinner has
		// no selection.
		setupSpinnerListener();
		hpInput = (EditText) findViewById(R.id.hp);
		hpInput.setFilters(new InputFilter[] { hpFilter });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);		
		return true;		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent();
		// Handle item selection
		switch (item.getItemId()) {
	        case R.id.action_Home:
	        	finish();
	            return true;
	        // Clears the three session values before opening Splash, and finish keeps this screen
	        // off the back stack.
	        case R.id.action_Logout:
	        	Globals globalVariable = (Globals) getApplication();
	        	globalVariable.setPhoneNumber(null);
	        	globalVariable.setUserName(null);
	        	globalVariable.setUserPin(null);
	        	i = new Intent(this, Splash.class);
				startActivity(i);
				finish();
	            return true;
	        case R.id.action_PulsaInt:
	        	i = new Intent(this, IsiPulsaInt.class);
				startActivity(i);
				finish();
				return true;
			case R.id.action_Notifikasi:
				i = new Intent(this, Notifikasi.class);
				startActivity(i);
				finish();
				return true;
			case R.id.action_Notifikasi2:
				i = new Intent(this, Notifikasi.class);
				startActivity(i);
				finish();
				return true;
			case R.id.action_CekSaldo:
				i = new Intent(this, CekSaldo.class);
				startActivity(i);
				finish();
				return true;
			case R.id.action_CekTagihan:
				i = new Intent(this, CekTagihan.class);
				startActivity(i);
				finish();
				return true;
	        case R.id.action_IsiDeposit:
	        	i = new Intent(this, IsiDeposit.class);
				startActivity(i);
				finish();
	            return true;
	        case R.id.action_KonfirmasiDeposit:
	        	i = new Intent(this, KonfirmasiDeposit.class);
				startActivity(i);
				finish();
	            return true;
	        // Opens the login page under the base URL in a browser; unlike the other entries this
	        // activity is not finished, so Back returns here.
	        case R.id.action_Laporan:
	        	Globals globalVariables = (Globals) getApplication();
	        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(globalVariables.getBaseUrl()+"/login"));
	        	startActivity(intent);
	            return true;
	        case R.id.action_Bantuan:
	        	i = new Intent(this, Bantuan.class);
				startActivity(i);
				finish();
	            return true;
	        case R.id.action_GantiPIN:
	        	i = new Intent(this, GantiPIN.class);
				startActivity(i);
				finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Only asks for confirmation; the check request is left to CekTagihanInquiryListener when OK
	 * is pressed. Until the price list fills the spinner there is no selection, and it does
	 * nothing.
	 */
	public void submitCekPasca(View v) {
		hpInput = (EditText) findViewById(R.id.hp);
		Globals globalVariable = (Globals) getApplication();
		String phoneNumber = globalVariable.getPhoneNumber().toString();
		if (spinner.getSelectedItem() == null) {
			return;
		}
		// The selected entry's text is both the operator shown in the dialog and the value passed
		// to the inquiry listener.
		String operator = spinner.getSelectedItem().toString();
		DecimalFormat formatter;
		formatter = new DecimalFormat("#,##0");
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setCurrencySymbol("");
	    symbols.setMonetaryDecimalSeparator(',');
	    symbols.setGroupingSeparator('.');
		formatter.setDecimalFormatSymbols(symbols);
		// The device's GCM registration ID is read now and passed to the inquiry listener along
		// with the session values.
		String regId = GCMRegistrar.getRegistrationId(this);
		//menampilkan alert dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// set pesan dari dialog
		alertDialogBuilder
			.setMessage("Cek Tagihan "+operator+" ID Pelanggan : "+
					hpInput.getText().toString()+". Anda yakin?")
			.setPositiveButton("Ok",new CekTagihanInquiryListener(this,operator,globalVariable,phoneNumber,regId))
			.setNegativeButton("Cancel",new CekTagihanClearListener(this))
			.setCancelable(true);
				
		// membuat alert dialog dari builder
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		// menampilkan alert dialog
		alertDialog.show();
	}
}
