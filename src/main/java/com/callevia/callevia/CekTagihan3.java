/*
 * Shows the result of a bill inquiry that arrives in the starting Intent's extras, and lets the
 * user pay it. onCreate branches on the tr_id extra. "0" and "1" each show a fixed status message
 * and hide the PIN field, its hint and the pay button; any other value is treated as an order code
 * whose amounts are shown formatted. The fields filled in that last branch are read again by
 * submitBayarPasca, which builds a confirmation dialog and hands payment to PayClickListener.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import com.google.android.gcm.GCMRegistrar;

public class CekTagihan3 extends android.support.v7.app.AppCompatActivity {
	/**
	 * customerHp, nominal, price, customerName and adminFee stay null unless tr_id is neither "0"
	 * nor "1"; submitBayarPasca relies on price and customerHp being set.
	 */
	String customerHp = null;
	String nominal = null;
	String price = null;
	String customerName = null;
	String adminFee = null;
	String trId = null;
	EditText pinInput;
	TextView infoText, hintText;
	Button payButton;
	/**
	 * Attached to the PIN field in onCreate before the extras are read, so it applies in every
	 * branch.
	 */
	InputFilter pinFilter = new AlphanumericFilter(this);
		
	/**
	 * Blocking GET that returns the body with line breaks removed, or an empty string after a
	 * non-200 status or an exception, keeping any lines read before a failure.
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
	            while ((line = reader.readLine()) != null) {
	                result.append(line);
	            }
	            httpResponseStream.close();
	        } else {
	            Log.d("JSON", "Failed to download file");
	        }

	    } catch (Exception e) {
	        Log.d("readJSONFeed", "" + e.getLocalizedMessage());
	    } finally {
	    	client.getConnectionManager().shutdown();
	    }

	    return result.toString();
    }
	
	@Override
    public void onBackPressed() {
        finish();
        return;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cek_tagihan3);
		
		pinInput = (EditText) findViewById(R.id.input_pin);
		pinInput.setFilters(new InputFilter[] { pinFilter });
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getExtras returns null when the Intent carries none, and getString returns null for a
		// missing key; either way the equals call below throws, so callers must always send tr_id.
		trId = extras.getString("tr_id");
		
		// "0" means the bill is already paid or not yet available; the branch hides the PIN input,
		// its hint and the pay button so nothing can be submitted.
		if (trId.equals("0")) {
			infoText = (TextView) findViewById(R.id.textView1);
			infoText.setText("Tagihan Sudah Terbayar / Belum Tersedia");
			hintText = (TextView) findViewById(R.id.textView4);
			hintText.setVisibility(View.GONE);
			pinInput.setVisibility(View.GONE);
			payButton = (Button) findViewById(R.id.button_kirim);
			payButton.setVisibility(View.GONE);
		} else if  (trId.equals("1")) {
			infoText = (TextView) findViewById(R.id.textView1);
			infoText.setText("Permintaan Gagal, Silahkan coba beberapa saat lagi. Pastikan Nomor Pelanggan Benar.");
			hintText = (TextView) findViewById(R.id.textView4);
			hintText.setVisibility(View.GONE);
			pinInput.setVisibility(View.GONE);
			payButton = (Button) findViewById(R.id.button_kirim);
			payButton.setVisibility(View.GONE);
		}else {
			// Any other tr_id is an order code; pulsa_nominal, admin_fee and pulsa_price must be
			// numeric strings, since Double.parseDouble throws on null or non-numeric text.
			customerHp = extras.getString("tr_hp");
			nominal = extras.getString("pulsa_nominal");
			price = extras.getString("pulsa_price");
			customerName = extras.getString("tr_name");
			adminFee = extras.getString("admin_fee");
			DecimalFormat formatter;
			// "#,##0" with '.' as grouping separator prints whole rupiah: 1234567 becomes
			// "1.234.567", and 1500.5 rounds half-even to "1.500".
			formatter = new DecimalFormat("#,##0");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		    symbols.setCurrencySymbol("");
		    symbols.setMonetaryDecimalSeparator(',');
		    symbols.setGroupingSeparator('.');
			formatter.setDecimalFormatSymbols(symbols); 		
			infoText = (TextView) findViewById(R.id.textView1);
			// The bill amount, admin fee and total come from three separate extras and are each
			// formatted on their own; the total is not computed here from the other two.
			infoText.setText("Kode Order :"+trId+"\n\nNo Pelanggan : "+customerHp+"\n\nNama Pelanggan :"+customerName+"\n\nJumlah Tagihan :Rp."+
					formatter.format(Double.parseDouble(nominal))+"\n\nBiaya Admin :Rp."+
					formatter.format(Double.parseDouble(adminFee))+"\n\nJumlah Total :Rp."+formatter.format(Double.parseDouble(price)));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);		
		return true;		
	}
	
	/**
	 * Most entries start another activity and finish this one; the report entry opens the browser
	 * and keeps this screen, and logout clears the session values first.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent();
		// Handle item selection
		switch (item.getItemId()) {
	        case R.id.action_Home:
	        	finish();
	            return true;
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
 * Uses price and customerHp from onCreate's order branch; the pay button is hidden in the other
 * two branches, and a null price would make parseDouble throw.
 */
public void submitBayarPasca(View v) {
		
		Globals globalVariable = (Globals) getApplication();
		String phoneNumber = globalVariable.getPhoneNumber().toString();
		pinInput = (EditText) findViewById(R.id.input_pin);
		DecimalFormat formatter;
		formatter = new DecimalFormat("#,##0");
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setCurrencySymbol("");
	    symbols.setMonetaryDecimalSeparator(',');
	    symbols.setGroupingSeparator('.');
		formatter.setDecimalFormatSymbols(symbols);
		// GCM registration ID, passed with the session values and phone number to
		// PayClickListener, which runs only when OK is pressed.
		String regId = GCMRegistrar.getRegistrationId(this);
		
		// The dialog only confirms; OK hands over to PayClickListener and Cancel to
		// ClearPinClickListener, and both are given this activity.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// set pesan dari dialog
		alertDialogBuilder
			.setMessage("Pembayaran Tagihan ID Pelanggan : "+customerHp+" sebesar : "+
					"Rp. "+formatter.format(Double.parseDouble(price))+". Anda yakin?")
			.setPositiveButton("Ok",new PayClickListener(this,globalVariable,phoneNumber,regId))
			.setNegativeButton("Cancel",new ClearPinClickListener(this))
			.setCancelable(true);
				
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		alertDialog.show();
	}
	/**
	 * Back button of the layout, which closes this screen the same way the system Back key does.
	 */
	public void submitKembali(View v) {
		finish();
	}
}
