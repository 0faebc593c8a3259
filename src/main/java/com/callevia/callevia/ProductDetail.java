/*
 * Shows one shop product with a delivery form and turns it into an order. The destination comes
 * back from GetCity through onActivityResult, which fills cityId, cityName and cityPrice.
 * submitOrder checks the form and builds a confirmation dialog whose Beli button hands the fields
 * to ProductDetailOrderListener. The three city fields stay empty until a city result is parsed,
 * and submitOrder stops while cityId is empty, so a city must be chosen before an order can be
 * confirmed. postOrder is the blocking HTTP call that posts the order form and returns the raw
 * reply.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * Order screen of one shop product. The product comes in the intent extras "id", "name",
 * "price" and "code". The delivery city is chosen in GetCity; the order is confirmed in a dialog
 * and sent by ProductOrderTask.
 */
public class ProductDetail extends android.support.v7.app.AppCompatActivity {
	/**
	 * Request code given to startActivityForResult in chooseCity; onActivityResult checks only the
	 * result code, not this value.
	 */
	static final int REQUEST_CITY = 1;
	// Result code GetCity answers with when a city was tapped.
	static final int RESULT_CITY = 2;

	/**
	 * Product fields read from the intent in onCreate; each is an empty string, never null, when
	 * its extra is missing.
	 */
	String productId;
	String productName;
	String productPrice;
	String productCode;
	// City id sent as the order's extra code, and the city's shipping cost; empty until a city is
	// chosen.
	String cityId = "";
	/**
	 * Display name of the chosen city: the "cityname" extra, or the text before the last '|' when
	 * that extra is absent.
	 */
	String cityName = "";
	String cityPrice = "";

	EditText hpField;
	EditText pinField;
	EditText noteField;
	TextView cityText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);

		productId = extra("id");
		productName = extra("name");
		productPrice = extra("price");
		productCode = extra("code");

		// Globals is the application object holding the session values used here: the currency
		// prefix and the logged-in phone.
		Globals globals = (Globals) getApplication();

		TextView nameText = (TextView) findViewById(R.id.text_product_name);
		nameText.setText(productName);
		TextView priceText = (TextView) findViewById(R.id.text_product_price);
		// The raw price extra is shown after the currency prefix with no grouping; with prefix P
		// and price 15000 the text is P15000.
		priceText.setText(globals.getCurrencyPrefix() + productPrice);

		cityText = (TextView) findViewById(R.id.text_city);
		hpField = (EditText) findViewById(R.id.input_hp);
		noteField = (EditText) findViewById(R.id.input_note);
		pinField = (EditText) findViewById(R.id.input_pin);

		// The member's own phone is the default contact for the delivery.
		if (globals.getPhoneNumber() != null) {
			hpField.setText(globals.getPhoneNumber());
		}
	}

	/**
	 * Turns one extra into text with String.valueOf, so a numeric extra 15000 becomes "15000". A
	 * missing bundle or key gives "", so later string work never sees null.
	 */
	private String extra(String name) {
		Bundle extras = getIntent().getExtras();
		if (extras == null || extras.get(name) == null) {
			return "";
		}
		return String.valueOf(extras.get(name));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Blocking call, so it has to run off the UI thread. It posts eight URL-encoded fields and
	 * returns the reply lines joined with no separator, so a multi-line reply comes back as one
	 * line. It returns "" when the status is not 200 or the request throws, because the builder
	 * stays empty on those paths.
	 */
	public String postOrder(String URL, String user_id, String m_hp, String m_pin, String product_id, String price, String product_code, String note, String city_id) {
		// HTTP POST request
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL);
		List<NameValuePair> list = new ArrayList<NameValuePair>(1);

		// The PIN arrives as typed (ProductDetailOrderListener and ProductOrderTask pass it on
		// unchanged) and is hashed only here.
		m_pin = Globals.md5(m_pin + "2B1i1S");

		// The PIN field carries the salted hash made above, never the typed PIN.
		list.add(new BasicNameValuePair("user_id", user_id));
		list.add(new BasicNameValuePair("m_hp", m_hp));
		list.add(new BasicNameValuePair("m_pin", m_pin));
		list.add(new BasicNameValuePair("product_id", product_id));
		list.add(new BasicNameValuePair("price", price));
		list.add(new BasicNameValuePair("product_code", product_code));
		list.add(new BasicNameValuePair("note", note));
		list.add(new BasicNameValuePair("city_id", city_id));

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
			// Shutting down the connection manager in finally releases the client's connections on
			// every path, including after an exception.
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}

	/**
	 * Button handler: opens the city list.
	 */
	public void chooseCity(View v) {
		startActivityForResult(new Intent(this, GetCity.class), REQUEST_CITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of GetCity with no city tapped, leaves the earlier
		// city in place.
		if (resultCode != RESULT_CITY || data == null) {
			return;
		}
		// "cityname" is "city- province"; "city_price" is "city- province|price~id".
		String name = data.getStringExtra("cityname");
		String details = data.getStringExtra("city_price");
		if (details == null) {
			return;
		}
		// Example: "Bandung- Jawa Barat|15000~23" has bar 19 and tilde 25, which gives price
		// "15000" and id "23". Searching from the end lets the name part hold '|' or '~' as long
		// as the price and id do not.
		int bar = details.lastIndexOf('|');
		int tilde = details.lastIndexOf('~');
		// A reply with no '|', or with '~' before it, is ignored. The check tilde < bar also
		// catches a missing '~', which gives -1.
		if (bar < 0 || tilde < bar) {
			return;
		}
		cityName = name != null ? name : details.substring(0, bar);
		cityPrice = details.substring(bar + 1, tilde);
		cityId = details.substring(tilde + 1);

		Globals globals = (Globals) getApplication();
		cityText = (TextView) findViewById(R.id.text_city);
		// With the example above and prefix P the label reads "Bandung- Jawa Barat (Ongkos kirim
		// P15000)".
		cityText.setText(cityName + " (Ongkos kirim " + globals.getCurrencyPrefix() + cityPrice + ")");
	}

	/**
	 * Button handler: shows the product's name, code and price.
	 */
	public void showProductInfo(View v) {
		Globals globals = (Globals) getApplication();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Produk: " + productName
				+ "\nKode: " + productCode
				+ "\nHarga: " + globals.getCurrencyPrefix() + productPrice);
		// This dialog is cancelable, unlike the ones from showMessage, so back or a tap outside
		// also closes it.
		builder.setPositiveButton("Ok", new ProductDetailInfoListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Not cancelable, so the dialog closes only through its single button and the listener given
	 * for it.
	 */
	private void showMessage(String message, String button, android.content.DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton(button, listener);
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Button handler. Checks, in this order, the network, the city, the phone number, the
	 * address and the PIN; the first failure is shown in a dialog. Then the order is shown for
	 * confirmation; Beli sends it.
	 */
	public void submitOrder(View v) {
		hpField = (EditText) findViewById(R.id.input_hp);
		noteField = (EditText) findViewById(R.id.input_note);
		pinField = (EditText) findViewById(R.id.input_pin);

		if (!new NetworkChecker(getApplicationContext()).isConnected()) {
			// Each failed check shows one dialog and returns at once, so later checks and the
			// confirmation never run.
			showMessage(getString(R.string.no_internet), "Ok", new ProductDetailDismissListener2(this));
			return;
		}
		// cityId stays empty until onActivityResult has parsed a city reply.
		if (cityId.length() == 0) {
			showMessage("Silahkan pilih kota tujuan pengiriman terlebih dahulu", "Ok", new ProductDetailOkListener(this));
			return;
		}
		// The phone and address are trimmed first, so whitespace-only input counts as empty.
		if (hpField.getText().toString().trim().length() == 0) {
			showMessage("Harap mengisi nomor HP penerima", "Ok", new ProductDetailOkListener2(this));
			return;
		}
		if (noteField.getText().toString().trim().length() == 0) {
			showMessage("Harap mengisi alamat pengiriman", "Kembali", new ProductDetailCancelListener2(this));
			return;
		}
		// The PIN is not trimmed, so spaces count toward the six characters.
		if (pinField.getText().toString().length() < 6) {
			showMessage("PIN minimal 6 karakter", "Ok", new ProductDetailDismissListener(this));
			return;
		}

		Globals globals = (Globals) getApplication();
		String prefix = globals.getCurrencyPrefix();
		String total = "";
		try {
			// Both prices are trimmed and added as longs; "15000" and " 9000" give "\nTotal:
			// P24000".
			total = "\nTotal: " + prefix + (Long.parseLong(productPrice.trim()) + Long.parseLong(cityPrice.trim()));
		} catch (NumberFormatException e) {
			// A price that is not a whole number is shown without a total.
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Anda akan membeli " + productName
				+ "\nHarga: " + prefix + productPrice
				+ "\nDikirim ke: " + cityName
				+ "\nOngkos kirim: " + prefix + cityPrice
				+ total
				+ "\nNo. HP: " + hpField.getText().toString()
				+ "\nLanjutkan?");
		// The listener gets the field views rather than their text, so it reads their values when
		// Beli is tapped. The logged-in phone from Globals goes in as a separate argument.
		builder.setPositiveButton("Beli", new ProductDetailOrderListener(this, globals,
				globals.getPhoneNumber(), hpField, pinField, productCode, noteField, cityId));
		// Batal is handled by ProductDetailCancelListener; the order is sent only through Beli.
		builder.setNegativeButton("Batal", new ProductDetailCancelListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}
}
