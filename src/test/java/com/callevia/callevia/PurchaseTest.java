/*
 * Buys through every purchase path against the ApiServer, then checks both what the app shows and
 * the server's balance and notifications. The helpers run in a fixed order. tab or international
 * opens a screen, and pick chooses the operator and then the nominal. confirm types the
 * destination and PIN and returns the confirmation dialog, and ok presses it and returns the one
 * toast the reply produced. main is shared by tab, select and international, so select needs a
 * main screen opened first. The server must charge exactly the price shown after "Harga" in the
 * chosen label.
 */
package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Buying pulsa, PLN tokens, game vouchers and international top-up, and the replies' branches. */
public class PurchaseTest extends AppTestBase {
	/**
	 * The toast every successful purchase shows; the tests also check that each success opens
	 * Notifikasi.
	 */
	private static final String SUCCESS = "Permintaan Isi Pulsa berhasil, cek notifikasi";
	/**
	 * Indosat's 25000 nominal at price 25500; the balance test sets 25000, which falls 500 short
	 * of it.
	 */
	private static final String INDOSAT_25 = "25000 - ( Harga :RM.25500.0 )";
	/** Telkomsel sells a 10000 at the same price: the same label under another operator. */
	private static final String INDOSAT_10 = "10000 - ( Harga :RM.11000.0 )";

	/**
	 * Set by tab or by a test that starts MainActivity, and then read by select, international and
	 * the assertions.
	 */
	private MainActivity main;

	@Test
	public void pulsaTabBuysTheChosenNominalOfTheChosenOperatorOnce() {
		View pulsa = tab(0, "pulsa");
		pick(pulsa, "Indosat", INDOSAT_10);
		// The nominal spinner is filled for the chosen operator: Indosat has four nominals, the
		// first being 5000 at price 6000.
		Adapter nominals = ((Spinner) pulsa.findViewById(R.id.spinner2)).getAdapter();
		assertEquals(4, nominals.getCount());
		assertEquals("5000 - ( Harga :RM.6000.0 )", nominals.getItem(0));

		AlertDialog confirm = confirm(pulsa, "08561234567", ApiServer.DEMO_PIN);
		// The active period, 15 days here, comes from the server's data for this nominal.
		assertEquals("Isi Pulsa Indosat " + INDOSAT_10 + " ke nomor 08561234567, Masa Aktif : 15 hari. Anda yakin?",
				message(confirm));
		assertEquals(SUCCESS, ok(confirm));
		assertEquals(Notifikasi.class.getName(), next(main).getComponent().getClassName());
		// Worked check: one purchase of INDOSAT_10 lowers DEMO_BALANCE by exactly 11000 and stores
		// one notification.
		assertEquals(ApiServer.DEMO_BALANCE - 11000, server.balance(ApiServer.DEMO_PHONE));
		assertEquals(1, server.notifications(ApiServer.DEMO_PHONE).size());
	}

	@Test
	public void pulsaReloadRereadsTheListWithoutRepeatingOperators() {
		View pulsa = tab(0, "pulsa");
		Spinner operators = (Spinner) pulsa.findViewById(R.id.spinner1);
		int count = operators.getAdapter().getCount();
		// Each contact-button press rereads the list; if the rereads appended, six operators would
		// become 12 and then 18, and the distinct count would stay below the adapter count.
		pulsa.findViewById(R.id.button_contact).performClick();
		pulsa.findViewById(R.id.button_contact).performClick();
		Set<Object> distinct = new HashSet<>();
		for (int i = 0; i < operators.getAdapter().getCount(); i++) {
			distinct.add(operators.getAdapter().getItem(i));
		}
		assertEquals(6, count);
		assertEquals(count, operators.getAdapter().getCount());
		assertEquals(count, distinct.size());

		// Picking still works after the rereads.
		pick(pulsa, "Indosat", INDOSAT_25);
	}

	@Test
	public void pulsaCancelAndTheServersRefusals() throws Exception {
		View pulsa = tab(0, "pulsa");
		pick(pulsa, "Indosat", INDOSAT_25);
		EditText destination = (EditText) pulsa.findViewById(R.id.hp);

		// Cancelling the confirmation clears the destination field and sends nothing.
		click(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", destination.getText().toString());

		// A wrong PIN and a 0812 number for Indosat are both refused, and the balance stays at
		// DEMO_BALANCE.
		assertEquals("PIN  yang Anda masukan Salah", ok(confirm(pulsa, "08561234567", "654321")));
		assertEquals("Nomor HP Tujuan tidak sesuai operator", ok(confirm(pulsa, "08121234567", ApiServer.DEMO_PIN)));
		assertEquals(ApiServer.DEMO_BALANCE, server.balance(ApiServer.DEMO_PHONE));

		// The first valid purchase charges 25500; repeating it to the same destination is refused
		// with "1 nomor tujuan hanya bisa", so the balance falls only once.
		assertEquals(SUCCESS, ok(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN)));
		assertTrue(ok(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN)).startsWith("1 nomor tujuan hanya bisa"));
		assertEquals(ApiServer.DEMO_BALANCE - 25500, server.balance(ApiServer.DEMO_PHONE));

		// After another phone logs in, the request is refused and the balance stays DEMO_BALANCE
		// minus 25500.
		loginFromAnotherPhone();
		assertTrue(ok(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN)).contains("login pada handphone lain"));
		assertEquals(ApiServer.DEMO_BALANCE - 25500, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void pulsaWithoutEnoughBalanceOffersDepositOrBack() {
		// 25000 against a price of 25500 makes the server refuse, and after the toast the app asks
		// whether to deposit.
		server.setBalance(ApiServer.DEMO_PHONE, 25000);
		View pulsa = tab(0, "pulsa");
		pick(pulsa, "Indosat", INDOSAT_25);

		ok(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN));
		AlertDialog refused = awaitDialog();
		assertEquals("Oops.. Saldo anda tidak cukup, Silahkan Isi Deposit terlebih dahulu", message(refused));
		// The negative button goes back and clears the destination; the positive one opens
		// IsiDeposit. Neither charges, so the balance stays 25000.
		click(refused, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("", ((EditText) pulsa.findViewById(R.id.hp)).getText().toString());

		ok(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN));
		click(awaitDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(IsiDeposit.class.getName(), next(main).getComponent().getClassName());
		assertEquals(25000, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void plnTabFetchesAndCachesItsListThenBuysAToken() {
		// Selecting the PLN tab fetches its list and keeps it in globals, where a later selection
		// can reuse it.
		View pln = tab(1, "pln");
		assertTrue(globals.getPlnPriceList().contains("PLN50"));
		pick(pln, "PLN Token", "50000 - ( Harga :RM.51500.0 )");

		AlertDialog confirm = confirm(pln, "12345678901", ApiServer.DEMO_PIN);
		// PLN tokens come with an active period of 0 days.
		assertEquals("Isi Pulsa PLN Token 50000 - ( Harga :RM.51500.0 ) ke nomor 12345678901, Masa Aktif : 0 hari."
				+ " Anda yakin?", message(confirm));
		assertEquals(SUCCESS, ok(confirm));
		assertEquals(Notifikasi.class.getName(), next(main).getComponent().getClassName());
		assertEquals(ApiServer.DEMO_BALANCE - 51500, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void gamesTabFetchesAndCachesItsListThenBuysAVoucher() {
		View games = tab(2, "games");
		// The games list is likewise fetched and kept in globals.
		assertTrue(globals.getGamesPriceList().contains("ML86"));
		pick(games, "Mobile Legends", "86 Diamond - ( Harga :RM.24000.0 )");

		AlertDialog confirm = confirm(games, "ML12345", ApiServer.DEMO_PIN);
		// Only the start of the message is fixed here, so the voucher's active period is not
		// checked.
		assertTrue(message(confirm), message(confirm).startsWith("Isi Pulsa Mobile Legends 86 Diamond"));
		assertEquals(SUCCESS, ok(confirm));
		assertEquals(Notifikasi.class.getName(), next(main).getComponent().getClassName());
		assertEquals(ApiServer.DEMO_BALANCE - 24000, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void internationalTopUpThroughTheCountryList() {
		// Position 1 in the country list must carry the extra id "singapore".
		IsiPulsaInt2 screen = international(1);
		assertEquals("singapore", screen.getIntent().getStringExtra("id"));
		View root = screen.findViewById(android.R.id.content);
		pick(root, "Singtel", "SGD20 - ( Harga :RM.233000.0 )");

		AlertDialog confirm = confirm(root, "6591234567", ApiServer.DEMO_PIN);
		assertEquals("Isi Pulsa Singtel SGD20 - ( Harga :RM.233000.0 ) ke nomor 6591234567, Masa Aktif : 30 hari."
				+ " Anda yakin?", message(confirm));
		assertEquals(SUCCESS, ok(confirm));
		// Unlike the tabs, IsiPulsaInt2 finishes after opening Notifikasi; the charge, 233000, is
		// the price in the SGD20 label.
		assertEquals(Notifikasi.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(ApiServer.DEMO_BALANCE - 233000, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void internationalGcmErrorLogsTheMemberOut() throws Exception {
		IsiPulsaInt2 screen = international(0);
		View root = screen.findViewById(android.R.id.content);
		// Position 0 offers Maxis; the error reply clears the phone, opens MainActivity and
		// finishes the screen without charging.
		pick(root, "Maxis", "RM10 - ( Harga :RM.36000.0 )");
		loginFromAnotherPhone();

		assertTrue(ok(confirm(root, "0123456789", ApiServer.DEMO_PIN)).contains("login pada handphone lain"));
		assertNull(globals.getPhoneNumber());
		assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(ApiServer.DEMO_BALANCE, server.balance(ApiServer.DEMO_PHONE));
	}

	@Test
	public void aPurchaseWhoseRequestFailsSaysSo() {
		IsiPulsaInt2 screen = international(1);
		select(1, "pln"); // cached now, so it shows again without the server
		View games = select(2, "games");
		// The server goes down only after the PLN and games lists are cached, so every submit path
		// then toasts the same failure text.
		String failed = serverDown();

		pick(games, "Mobile Legends", "86 Diamond - ( Harga :RM.24000.0 )");
		assertEquals(failed, ok(confirm(games, "ML12345", ApiServer.DEMO_PIN)));
		View pln = select(1, "pln");
		pick(pln, "PLN Token", "50000 - ( Harga :RM.51500.0 )");
		assertEquals(failed, ok(confirm(pln, "12345678901", ApiServer.DEMO_PIN)));
		// The pulsa list was loaded at login, before the failure, so this tab too reaches the
		// request.
		View pulsa = select(0, "pulsa");
		pick(pulsa, "Indosat", INDOSAT_25);
		assertEquals(failed, ok(confirm(pulsa, "08561234567", ApiServer.DEMO_PIN)));
		// The international screen loaded its list before the failure as well and is tried last.
		View root = screen.findViewById(android.R.id.content);
		pick(root, "Singtel", "SGD20 - ( Harga :RM.233000.0 )");
		assertEquals(failed, ok(confirm(root, "6591234567", ApiServer.DEMO_PIN)));
	}

	@Test
	public void aListThatFailsToLoadSaysSoAndSubmitDoesNothing() {
		loginDemo();
		main = start(MainActivity.class);
		waitFor(() -> main.getSupportActionBar().getTabCount() == 3);
		String failed = serverDown();
		ActionBar bar = main.getSupportActionBar();
		// tags is indexed by tab position; index 0 is never read, because the pulsa list came with
		// the main screen before serverDown.
		String[] tags = {null, "pln", "games"};
		for (int index = 1; index <= 2; index++) { // the PLN and Games tabs fetch their lists
			// Cleared before each tab so awaitToast sees only that tab's failure.
			ShadowToast.reset();
			bar.selectTab(bar.getTabAt(index));
			assertEquals(failed, awaitToast());
			submitDoesNothing(main.getSupportFragmentManager().findFragmentByTag(tags[index]).getView());
		}

		ShadowToast.reset();
		// IsiPulsaInt2 fetches its list when it starts, so starting it with the server down toasts
		// the failure too.
		IsiPulsaInt2 screen = start(IsiPulsaInt2.class,
				new Intent(globals, IsiPulsaInt2.class).putExtra("id", "singapore"));
		assertEquals(failed, awaitToast());
		submitDoesNothing(screen.findViewById(android.R.id.content));
	}

	@Test
	public void backingOutOfTheContactPickerKeepsTheNumber() {
		View pulsa = tab(0, "pulsa");
		type(pulsa, R.id.hp, "08561234567");
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("pulsa");
		// A cancelled result with null data must leave the typed number as it was.
		fragment.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals("08561234567", ((EditText) pulsa.findViewById(R.id.hp)).getText().toString());
	}

	/** Logs in, opens the main screen and shows the tab; the fragment's view once its operators show. */
	private View tab(int index, String tag) {
		loginDemo();
		main = start(MainActivity.class);
		// getTabAt needs the three tabs to exist; the tab setup finishes asynchronously.
		waitFor(() -> main.getSupportActionBar().getTabCount() == 3);
		return select(index, tag);
	}

	/** Shows the tab on the open main screen; the fragment's view once its operators show. */
	private View select(int index, String tag) {
		ActionBar bar = main.getSupportActionBar();
		bar.selectTab(bar.getTabAt(index));
		// The fragment under tag must be attached, visible and have a filled operator spinner,
		// because the lists arrive asynchronously.
		waitFor(() -> {
			Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
			return fragment != null && fragment.getView() != null && fragment.isVisible()
					&& ((Spinner) fragment.getView().findViewById(R.id.spinner1)).getCount() > 0;
		});
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Logs in, goes menu → IsiPulsaInt → the country at position → IsiPulsaInt2. */
	private IsiPulsaInt2 international(int position) {
		// Logging in through tab also sets main, which the menu call below needs.
		tab(0, "pulsa");
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_PulsaInt));
		IsiPulsaInt countries = start(IsiPulsaInt.class, next(main));
		ListView list = ((ListFragment) countries.getSupportFragmentManager()
				.findFragmentById(R.id.your_placeholder)).getListView();
		// The row view comes from the adapter, and both position and id equal position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = next(countries);
		assertEquals(IsiPulsaInt2.class.getName(), intent.getComponent().getClassName());
		// The launched intent is built into the activity, so its extras reach IsiPulsaInt2 just as
		// the app passed them.
		return Robolectric.buildActivity(IsiPulsaInt2.class, intent).setup().get();
	}

	/** Chooses the operator, then the nominal once that operator's nominals show. */
	private static void pick(View root, String operator, String nominal) {
		Spinner operators = (Spinner) root.findViewById(R.id.spinner1);
		Spinner nominals = (Spinner) root.findViewById(R.id.spinner2);
		// Both the operator label and at least one nominal must be present before choosing.
		waitFor(() -> indexOf(operators, operator) >= 0 && nominals.getCount() > 0);
		int position = indexOf(operators, operator);
		// Setting the spinner's current position fires no new selection, so waiting for a new
		// nominal adapter would never end; the switch happens only when the position differs.
		if (position != operators.getSelectedItemPosition()) {
			// A different adapter object signals that the newly chosen operator's nominals have
			// been filled in.
			Adapter before = nominals.getAdapter();
			operators.setSelection(position);
			waitFor(() -> nominals.getAdapter() != before);
		}
		nominals.setSelection(indexOf(nominals, nominal));
		// indexOf returns -1 for a missing label, so this assertion catches a nominal that was not
		// offered.
		assertEquals(nominal, nominals.getSelectedItem());
	}

	private static int indexOf(Spinner spinner, String item) {
		// A null adapter counts as empty and gives -1, which lets waitFor poll before the list
		// loads.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
			if (item.equals(spinner.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** Types the destination and PIN, submits, and returns the confirmation dialog. */
	private static AlertDialog confirm(View root, String destination, String pin) {
		// Cleared so the dialog returned is the one this submit showed, not an earlier one.
		ShadowAlertDialog.reset();
		type(root, R.id.hp, destination);
		type(root, R.id.input_pin, pin);
		root.findViewById(R.id.button_kirim).performClick();
		return awaitDialog();
	}

	/** Presses submit with nothing chosen: no confirmation shows, and nothing throws. */
	private static void submitDoesNothing(View root) {
		ShadowAlertDialog.reset();
		root.findViewById(R.id.button_kirim).performClick();
		// Runs all queued main-looper work, so a dialog posted after the click would still be
		// caught.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Presses Ok, waits for every request it started, and returns the one toast (null if none). */
	private static String ok(AlertDialog confirm) {
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		// A request is still running while a ProgressDialog shows; waiting until none shows lets
		// every reply arrive.
		waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
		// More than one toast would mean a single Ok press started more than one request.
		assertTrue("more than one request answered", ShadowToast.shownToastCount() <= 1);
		// getTextOfLatestToast gives null when no toast was shown after the reset.
		return ShadowToast.getTextOfLatestToast();
	}
}
