/*
 * Drives the bill, balance and PIN-change screens end to end against ApiServer, each test starting
 * from a demo login. Bill tests go through inquire: the biller form posts a check, its confirm
 * dialog leads to CekTagihan3, and that screen's pay button posts the payment with the PIN.
 * Assertions cover both what the screens show and the server's state afterwards (balance, paid
 * bill, stored PIN), so a refused request must leave the server unchanged.
 */
package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Postpaid bills (check and pay), the balance check and the PIN change. */
public class BillsBalancePinTest extends AppTestBase {

	private static final String PHONE = ApiServer.DEMO_PHONE;
	private static final String PIN = ApiServer.DEMO_PIN;

	@Test
	public void aBillIsCheckedAndPaidFromItsScreens() {
		logIn();
		CekTagihan menu = start(CekTagihan.class);
		ListFragment fragment = (ListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
		ListView items = fragment.getListView();
		// The menu has two rows: row 1 opens the browser and row 0 opens the biller form.
		assertEquals("Cek / Bayar Tagihan", items.getAdapter().getItem(0));
		assertEquals("Donwload Struk Tagihan", items.getAdapter().getItem(1));

		items.performItemClick(null, 1, 1);
		Intent browser = awaitNext(menu);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The receipt link is the base URL plus /login, so it follows whatever address the test
		// server has.
		assertEquals(Uri.parse(globals.getBaseUrl() + "/login"), browser.getData());

		items.performItemClick(null, 0, 0);
		CekTagihan2 form = start(CekTagihan2.class, awaitNext(menu));
		Spinner billers = form.findViewById(R.id.spinner1);
		waitFor(() -> billers.getAdapter() != null);
		// The biller spinner is filled by a background request, so the test waits for its adapter
		// before counting four entries and picking index 1.
		assertEquals(4, billers.getAdapter().getCount());
		billers.setSelection(1);
		CekTagihan3 bill = inquire(form, "Telkom", "0215550123");

		String shown = text(bill, R.id.textView1);
		// The order code changes from run to run, so its first non-space token is replaced by X
		// before comparing. The total 177.500 is the bill 175.000 plus the fee 2.500.
		assertEquals("Kode Order :X\n\nNo Pelanggan : 0215550123\n\nNama Pelanggan :SITI AMINAH"
				+ "\n\nJumlah Tagihan :Rp.175.000\n\nBiaya Admin :Rp.2.500\n\nJumlah Total :Rp.177.500",
				shown.replaceFirst("^Kode Order :\\S+", "Kode Order :X"));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.button_kirim).getVisibility());

		type(bill, R.id.input_pin, PIN);
		bill.findViewById(R.id.button_kirim).performClick();
		AlertDialog confirm = awaitDialog();
		assertEquals("Pembayaran Tagihan ID Pelanggan : 0215550123 sebesar : Rp. 177.500. Anda yakin?", message(confirm));
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Pembayaran Tagihan berhasil, cek notifikasi", awaitToast());
		assertEquals(Notifikasi.class.getName(), awaitNext(bill).getComponent().getClassName());
		assertTrue(bill.isFinishing());
		// The demo balance of 500000 minus the total of 177500 leaves 322500.
		assertEquals(500000 - 177500, server.balance(PHONE));
		assertTrue(server.billPaid("TELKOM", "0215550123"));
	}

	@Test
	public void anUnknownCustomerOrAPaidBillShowsAMessageAndNoPayButton() {
		logIn();
		CekTagihan3 unknown = inquire(billForm(), "PLN Pascabayar", "999999");
		assertEquals("Permintaan Gagal, Silahkan coba beberapa saat lagi. Pastikan Nomor Pelanggan Benar.",
				text(unknown, R.id.textView1));
		// An unknown customer and an already paid bill both hide the pay button, the PIN field and
		// its label.
		assertNoPayment(unknown);

		CekTagihan3 paid = inquire(billForm(), "PLN Pascabayar", "512345678902");
		assertEquals("Tagihan Sudah Terbayar / Belum Tersedia", text(paid, R.id.textView1));
		assertNoPayment(paid);
	}

	@Test
	public void payingWithAWrongPinOrTooLittleDepositKeepsTheBill() {
		logIn();
		CekTagihan3 bill = inquire(billForm(), "PLN Pascabayar", "512345678903");

		type(bill, R.id.input_pin, PIN);
		bill.findViewById(R.id.button_kirim).performClick();
		// Cancelling the confirm dialog clears the PIN field and keeps the screen open.
		click(awaitDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", text(bill, R.id.input_pin));

		type(bill, R.id.input_pin, "999999");
		bill.findViewById(R.id.button_kirim).performClick();
		click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
		// The expected text has two spaces after PIN, matching the message the app shows.
		assertEquals("PIN  yang Anda masukan Salah", awaitToast());
		assertFalse(bill.isFinishing());

		ShadowToast.reset();
		type(bill, R.id.input_pin, PIN);
		bill.findViewById(R.id.button_kirim).performClick();
		click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
		// The right PIN on this bill is refused for too little deposit. The balance stays 500000
		// and the bill stays unpaid.
		assertEquals("Deposit Tidak Cukup", awaitToast());
		assertFalse(bill.isFinishing());
		assertEquals(500000, server.balance(PHONE));
		assertFalse(server.billPaid("PLNPASCA", "512345678903"));
	}

	@Test
	public void theBalanceShowsWithTheCurrencyAndGrouped() {
		logIn();
		// 1234567 must show grouped with dots as 1.234.567 after the currency prefix.
		server.setBalance(PHONE, 1234567);
		CekSaldo saldo = start(CekSaldo.class);
		type(saldo, R.id.input_pin, PIN);
		saldo.findViewById(R.id.button_kirim).performClick();
		CekSaldo2 shown = start(CekSaldo2.class, awaitNext(saldo));
		assertTrue(saldo.isFinishing());
		assertEquals("Saldo Anda :" + globals.getCurrencyPrefix() + "1.234.567", text(shown, R.id.textView1));
	}

	@Test
	public void theBalanceWithAWrongPinOrNoNetworkStaysPut() {
		logIn();
		CekSaldo saldo = start(CekSaldo.class);
		type(saldo, R.id.input_pin, "999999");
		saldo.findViewById(R.id.button_kirim).performClick();
		assertEquals("PIN yang Anda masukan Salah", awaitToast());
		assertFalse(saldo.isFinishing());

		// With no active network the screen stops before any request: it shows the no-internet
		// dialog and starts no screen.
		shadowOf(saldo.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		type(saldo, R.id.input_pin, PIN);
		saldo.findViewById(R.id.button_kirim).performClick();
		AlertDialog dialog = awaitDialog();
		assertEquals(saldo.getString(R.string.no_internet), message(dialog));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertFalse(saldo.isFinishing());
		assertNull(shadowOf(saldo).getNextStartedActivity());
	}

	@Test
	public void thePinChangeChecksItsFieldsAndTheOldPin() {
		logIn();
		GantiPIN screen = start(GantiPIN.class);
		// Each row breaks the six-character minimum in one field: the old PIN, the new PIN or the
		// confirmation has 5 characters. Every case clears all three fields.
		String[][] tooShort = {{"12345", "abc789", "abc789"}, {PIN, "abc78", "abc78"}, {PIN, "abc789", "abc78"}};
		for (String[] pins : tooShort) {
			ShadowToast.reset();
			changePin(screen, pins[0], pins[1], pins[2]);
			assertEquals("PIN Minimal 6 Karakter", ShadowToast.getTextOfLatestToast());
			assertEquals("", text(screen, R.id.input_pin1) + text(screen, R.id.input_pin2) + text(screen, R.id.input_pin3));
		}

		ShadowToast.reset();
		// A confirmation that differs keeps the old PIN but clears both new-PIN fields.
		changePin(screen, PIN, "abc789", "abc780");
		assertEquals("Konfirmasi PIN baru tidak sama", ShadowToast.getTextOfLatestToast());
		assertEquals(PIN, text(screen, R.id.input_pin1));
		assertEquals("", text(screen, R.id.input_pin2) + text(screen, R.id.input_pin3));

		ShadowToast.reset();
		changePin(screen, "999999", "abc789", "abc789");
		assertEquals("PIN lama yang Anda masukan Salah", awaitToast());
		assertFalse(screen.isFinishing());
		// The PIN stored on the server is unchanged after a wrong old PIN.
		assertEquals(PIN, server.pin(PHONE));
	}

	@Test
	public void aChangedPinIsTheOneThatWorksAfterwards() {
		logIn();
		GantiPIN screen = start(GantiPIN.class);
		changePin(screen, PIN, "abc789", "abc789");
		assertEquals("PIN Berhasil diubah", awaitToast());
		waitFor(screen::isFinishing);

		ShadowToast.reset();
		// After the change the old PIN fails at login, while the new one logs in and opens the
		// balance, still 500.000.
		Login old = loginWith(PIN);
		assertEquals("Username / PIN yang anda masukan salah", awaitToast());
		assertFalse(old.isFinishing());

		Login login = loginWith("abc789");
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
		CekSaldo saldo = start(CekSaldo.class);
		type(saldo, R.id.input_pin, "abc789");
		saldo.findViewById(R.id.button_kirim).performClick();
		CekSaldo2 shown = start(CekSaldo2.class, awaitNext(saldo));
		assertEquals("Saldo Anda :" + globals.getCurrencyPrefix() + "500.000", text(shown, R.id.textView1));
	}

	@Test
	public void aPaymentWhoseRequestFailsSaysSoAndSubmitWaitsForTheBillers() {
		logIn();
		CekTagihan3 bill = inquire(billForm(), "PLN Pascabayar", "512345678903");
		// The server is stopped only after the bill screen has loaded, so just the payment request
		// fails.
		String failed = serverDown();

		type(bill, R.id.input_pin, PIN);
		bill.findViewById(R.id.button_kirim).performClick();
		click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(failed, awaitToast());
		assertFalse(bill.isFinishing());

		ShadowToast.reset();
		CekTagihan2 empty = start(CekTagihan2.class);
		assertEquals(failed, awaitToast());
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		type(empty, R.id.hp, "512345678903");
		empty.findViewById(R.id.button_kirim).performClick();
		// The latest dialog is still the same one, which shows that submitting with no billers
		// loaded opened no confirm dialog.
		assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Logs in, then empties the application's started-screen queue so that awaitNext sees only
	 * screens the test itself starts.
	 */
	private void logIn() {
		loginDemo();
		while (shadowOf(globals).getNextStartedActivity() != null) {
			// the started-screens queue is shared by all activities: drop what the login started
		}
	}

	private Login loginWith(String pin) {
		Login login = start(Login.class);
		type(login, R.id.input_username, PHONE);
		type(login, R.id.input_pin, pin);
		login.findViewById(R.id.button_login).performClick();
		return login;
	}

	private CekTagihan2 billForm() {
		CekTagihan2 form = start(CekTagihan2.class);
		// Waits until the background request has filled the biller spinner, so the confirm dialog
		// can name a biller.
		waitFor(() -> ((Spinner) form.findViewById(R.id.spinner1)).getAdapter() != null);
		return form;
	}

	/** Asks for the customer's bill of the chosen biller and opens the screen the answer leads to. */
	private static CekTagihan3 inquire(CekTagihan2 form, String biller, String customer) {
		type(form, R.id.hp, customer);
		form.findViewById(R.id.button_kirim).performClick();
		AlertDialog confirm = awaitDialog();
		// The confirm text names the selected biller, so the caller passes the name it expects to
		// see.
		assertEquals("Cek Tagihan " + biller + " ID Pelanggan : " + customer + ". Anda yakin?", message(confirm));
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		Intent next = awaitNext(form);
		// The form finishes once the answer leads on, so the test starts CekTagihan3 itself from
		// the captured intent.
		assertTrue(form.isFinishing());
		return start(CekTagihan3.class, next);
	}

	private static void assertNoPayment(CekTagihan3 bill) {
		assertEquals(View.GONE, bill.findViewById(R.id.button_kirim).getVisibility());
		assertEquals(View.GONE, bill.findViewById(R.id.input_pin).getVisibility());
		assertEquals(View.GONE, bill.findViewById(R.id.textView4).getVisibility());
	}

	private static void changePin(GantiPIN screen, String old, String pin, String again) {
		type(screen, R.id.input_pin1, old);
		type(screen, R.id.input_pin2, pin);
		type(screen, R.id.input_pin3, again);
		screen.findViewById(R.id.button_kirim).performClick();
	}

	private static Intent awaitNext(Activity activity) {
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it took, since every
		// getNextStartedActivity call removes one intent from the queue.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
