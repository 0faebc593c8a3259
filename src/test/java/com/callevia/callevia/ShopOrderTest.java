package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/** The shop order: ProductDetail, the city picker GetCity, ProductOrderTask. */
public class ShopOrderTest extends AppTestBase {

	private static final int CITIES = 8;

	private ProductDetail openProduct() {
		Intent intent = new Intent(globals, ProductDetail.class)
				.putExtra("id", "17").putExtra("name", "Kaos Callevia").putExtra("price", "120").putExtra("code", "KAOS01");
		ProductDetail detail = start(ProductDetail.class, intent);
		while (shadowOf(detail).getNextStartedActivity() != null) {
			// screens started before the product (Login's MainActivity) are not its own
		}
		return detail;
	}

	/** Opens GetCity from the product's button and waits for the bundled list. */
	private static GetCity openCities(ProductDetail detail) {
		detail.findViewById(R.id.button_city).performClick();
		Intent intent = next(detail);
		assertEquals(GetCity.class.getName(), intent.getComponent().getClassName());
		GetCity getCity = Robolectric.buildActivity(GetCity.class, intent).setup().get();
		waitFor(() -> getCity.cityAdapter != null && getCity.cityListView.getAdapter() != null);
		assertEquals(CITIES, getCity.cityListView.getAdapter().getCount());
		return getCity;
	}

	/** Taps a row of the list and hands GetCity's answer back to the product, as the framework would. */
	private static Intent pick(ProductDetail detail, GetCity getCity, int position) {
		ListView list = getCity.cityListView;
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		assertTrue(getCity.isFinishing());
		assertEquals(2, shadowOf(getCity).getResultCode());
		Intent data = shadowOf(getCity).getResultIntent();
		shadowOf(detail).receiveResult(new Intent(detail, GetCity.class), 2, data);
		return data;
	}

	private static void submit(ProductDetail detail) {
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		detail.findViewById(R.id.button_order).performClick();
	}

	private static Object listener(AlertDialog dialog, int which) {
		Object controller = ReflectionHelpers.getField(dialog, "mAlert");
		String field = which == DialogInterface.BUTTON_POSITIVE ? "mButtonPositiveMessage" : "mButtonNegativeMessage";
		Message message = ReflectionHelpers.getField(controller, field);
		return message.obj;
	}

	/** Fills the form, submits it and presses Beli on the confirmation. */
	private static void order(ProductDetail detail, String pin) {
		type(detail, R.id.input_note, "Jl. Merdeka 5");
		type(detail, R.id.input_pin, pin);
		submit(detail);
		click(awaitDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void orderingAProductDeliveredToACityLowersTheBalance() {
		loginDemo();
		ProductDetail detail = openProduct();
		pick(detail, openCities(detail), 0);

		order(detail, ApiServer.DEMO_PIN);
		waitFor(detail::isFinishing);
		assertEquals("Permintaan Pembelian Product berhasil, cek notifikasi", ShadowToast.getTextOfLatestToast());
		assertEquals(Notifikasi.class.getName(), next(detail).getComponent().getClassName());
		assertEquals(ApiServer.DEMO_BALANCE - 120, server.balance(ApiServer.DEMO_PHONE));
		String note = server.notifications(ApiServer.DEMO_PHONE).get(0);
		assertTrue(note, note.contains("Order produk KAOS01 (id 17)") && note.contains("harga 120")
				&& note.contains("kirim ke " + ApiServer.DEMO_PHONE + " kota 1, catatan: Jl. Merdeka 5"));
	}

	@Test
	public void anOrderWhoseRequestFailsSaysSo() {
		loginDemo();
		ProductDetail detail = openProduct();
		pick(detail, openCities(detail), 0);

		String failed = serverDown();
		order(detail, ApiServer.DEMO_PIN);
		assertEquals(failed, awaitToast());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void searchingTheCitiesKeepsEachNameWithItsPriceAndId() {
		ProductDetail detail = openProduct();
		GetCity getCity = openCities(detail);
		assertEquals("Kuala Lumpur- Wilayah Persekutuan", getCity.cityListView.getAdapter().getItem(0));

		type(getCity, R.id.inputSearch, "ku");
		waitFor(() -> getCity.cityAdapter.getCount() == 2 && getCity.cityDetailAdapter.getCount() == 2);
		assertEquals("Kuching- Sarawak", getCity.cityListView.getAdapter().getItem(1));

		Intent data = pick(detail, getCity, 1);
		assertEquals("Kuching- Sarawak", data.getStringExtra("cityname"));
		assertEquals("Kuching- Sarawak|15~6", data.getStringExtra("city_price"));
		assertEquals("Kuching- Sarawak (Ongkos kirim RM.15)",
				((TextView) detail.findViewById(R.id.text_city)).getText().toString());
		assertEquals("6", detail.cityId);
	}

	@Test
	public void eachOrderDialogOpensWithItsListener() {
		loginDemo();
		ProductDetail detail = openProduct();
		ConnectivityManager connectivity = globals.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit(detail);
		AlertDialog dialog = awaitDialog();
		assertEquals(detail.getString(R.string.no_internet), message(dialog));
		assertTrue(listener(dialog, DialogInterface.BUTTON_POSITIVE) instanceof ProductDetailDismissListener2);
		shadowOf(connectivity).setActiveNetworkInfo(network);

		String[] messages = {"Silahkan pilih kota tujuan pengiriman terlebih dahulu", "Harap mengisi nomor HP penerima",
				"Harap mengisi alamat pengiriman", "PIN minimal 6 karakter"};
		Class<?>[] listeners = {ProductDetailOkListener.class, ProductDetailOkListener2.class,
				ProductDetailCancelListener2.class, ProductDetailDismissListener.class};
		for (int i = 0; i < messages.length; i++) {
			if (i == 1) {
				pick(detail, openCities(detail), 6);
				type(detail, R.id.input_hp, " ");
			} else if (i == 2) {
				type(detail, R.id.input_hp, "0899111222");
			} else if (i == 3) {
				type(detail, R.id.input_note, "Jl. Merdeka 5");
				type(detail, R.id.input_pin, "12345");
			}
			submit(detail);
			dialog = awaitDialog();
			assertEquals(messages[i], message(dialog));
			assertTrue(messages[i], listeners[i].isInstance(listener(dialog, DialogInterface.BUTTON_POSITIVE)));
			click(dialog, DialogInterface.BUTTON_POSITIVE);
			assertFalse(dialog.isShowing());
		}

		ShadowAlertDialog.reset();
		detail.findViewById(R.id.button_info).performClick();
		dialog = awaitDialog();
		assertEquals("Produk: Kaos Callevia\nKode: KAOS01\nHarga: RM.120", message(dialog));
		assertTrue(listener(dialog, DialogInterface.BUTTON_POSITIVE) instanceof ProductDetailInfoListener);

		type(detail, R.id.input_pin, ApiServer.DEMO_PIN);
		submit(detail);
		dialog = awaitDialog();
		assertEquals("Anda akan membeli Kaos Callevia\nHarga: RM.120\nDikirim ke: Jakarta- DKI Jakarta\n"
				+ "Ongkos kirim: RM.20\nTotal: RM.140\nNo. HP: 0899111222\nLanjutkan?", message(dialog));
		assertTrue(listener(dialog, DialogInterface.BUTTON_POSITIVE) instanceof ProductDetailOrderListener);
		assertTrue(listener(dialog, DialogInterface.BUTTON_NEGATIVE) instanceof ProductDetailCancelListener);
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(detail.isFinishing());
		assertEquals(ApiServer.DEMO_BALANCE, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void aWrongPinOrAShortDepositLeavesTheBalance() {
		loginDemo();
		ProductDetail detail = openProduct();
		pick(detail, openCities(detail), 2);

		order(detail, "654321");
		assertEquals("PIN  yang Anda masukan Salah", awaitToast());
		assertFalse(detail.isFinishing());

		server.setBalance(ApiServer.DEMO_PHONE, 100);
		order(detail, ApiServer.DEMO_PIN);
		AlertDialog shortDeposit = awaitDialog();
		assertEquals("Oops.. Saldo anda tidak cukup, Silahkan Isi Deposit terlebih dahulu", message(shortDeposit));
		assertEquals("Kembali", shortDeposit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(shortDeposit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(detail.isFinishing());
		assertNull(shadowOf(detail).getNextStartedActivity());

		order(detail, ApiServer.DEMO_PIN);
		shortDeposit = awaitDialog();
		assertEquals("Isi Deposit", shortDeposit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(shortDeposit, DialogInterface.BUTTON_POSITIVE);
		assertEquals(IsiDeposit.class.getName(), next(detail).getComponent().getClassName());
		assertTrue(detail.isFinishing());
		assertEquals(100, server.balance(ApiServer.DEMO_PHONE));
	}
}
