/*
 * Drives the app's entry screens through Robolectric against the in-process ApiServer that
 * AppTestBase provides: Splash, Login, MainActivity with its three tabs, the options menu shared
 * by the other screens, and logout. Each test opens activities with start, reads the intent an
 * activity launched with next, and polls with waitFor until background work shows its result.
 * Logged-in state lives in globals: loginDemo sets its phone number, and logout or a login from
 * another phone clears it. The tests check that phone number directly, alongside the toasts and
 * dialogs the app shows.
 */
package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Splash, login, the main screen with its tabs, the shared menu and logout. */
public class LoginMainTest extends AppTestBase {

	@Test
	public void splashOpensLoginAndKeepsTheGcmId() {
		// Starting Splash registers with GCM, and the id GCMRegistrar returns must be non-empty
		// and identical to the one kept in globals.
		Splash splash = start(Splash.class);
		String regId = GCMRegistrar.getRegistrationId(splash);
		assertFalse(regId.isEmpty());
		assertEquals(regId, globals.getRegId());

		// The login button hands off to Login and finishes Splash, so Back does not lead to it
		// again.
		splash.findViewById(R.id.button_login).performClick();
		assertEquals(Login.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashRegisterShowsTheSupportPhone() {
		Splash splash = start(Splash.class);
		// Register opens no screen here; it only shows a dialog whose text must contain both
		// "hubungi Master" and the support phone held in globals.
		splash.findViewById(R.id.button_register).performClick();
		String text = message(awaitDialog());
		assertTrue(text, text.contains("hubungi Master") && text.contains(globals.getSupportPhone()));
	}

	@Test
	public void loginWithTheRightPinReachesTheMainScreenWithItsTabs() {
		loginDemo();
		assertEquals(ApiServer.DEMO_PHONE, globals.getPhoneNumber());

		MainActivity main = start(MainActivity.class);
		// Both the price list download and the tab setup must finish; reading the tabs earlier
		// could find fewer than three.
		waitFor(() -> globals.getPricelistJson() != null && main.getSupportActionBar().getTabCount() == 3);
		ActionBar bar = main.getSupportActionBar();
		assertEquals("Pulsa", bar.getTabAt(0).getText());
		assertEquals("PLN", bar.getTabAt(1).getText());
		assertEquals("Games", bar.getTabAt(2).getText());

		// Switching away and back keeps the pulsa operators as they were.
		Spinner operators = (Spinner) main.findViewById(R.id.spinner1);
		// More than one operator shows that the pulsa list was parsed; the count is kept to
		// compare after switching tabs.
		int count = operators.getAdapter().getCount();
		assertTrue(count > 1);
		bar.selectTab(bar.getTabAt(1));
		// Selecting PLN starts its own list fetch, which is allowed to finish before going back to
		// Pulsa.
		waitFor(() -> globals.getPlnPriceList() != null);
		bar.selectTab(bar.getTabAt(0));
		// An always-true condition still passes through waitFor, giving queued work a chance to
		// run before the spinner is read again.
		waitFor(() -> true);
		// The spinner is looked up again because the fragment may have rebuilt its view; appending
		// to the operator list instead of replacing it would raise the count.
		Spinner again = (Spinner) main.findViewById(R.id.spinner1);
		assertEquals(count, again.getAdapter().getCount());
	}

	@Test
	public void aWrongPinStaysOnLogin() {
		// Splash runs first so a GCM registration id exists before Login sends anything.
		start(Splash.class);
		Login login = start(Login.class);
		type(login, R.id.input_username, ApiServer.DEMO_PHONE);
		type(login, R.id.input_pin, "999999");
		login.findViewById(R.id.button_login).performClick();
		// The server rejects PIN 999999 for the demo phone, so Login stays open and globals gets
		// no phone number.
		assertEquals("Username / PIN yang anda masukan salah", awaitToast());
		assertFalse(login.isFinishing());
		assertNull(globals.getPhoneNumber());
	}

	@Test
	public void aPriceListThatFailsToLoadSaysSoAndThePulsaTabSendsNothing() {
		// serverDown makes later requests fail and returns the text the app toasts for such a
		// failure.
		String failed = serverDown();
		globals.setPhoneNumber(ApiServer.DEMO_PHONE);
		MainActivity main = start(MainActivity.class);
		assertEquals(failed, awaitToast());
		// With no price list the Pulsa tab has no operators, so send must show no new toast: the
		// count stays at the single failure toast.
		main.findViewById(R.id.button_kirim).performClick(); // no operators: the Pulsa tab sends nothing
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void menuScreensKeepOneListWhenRecreated() {
		// Each screen must hold exactly one fragment after recreate(); adding the fragment again
		// on every onCreate would leave two.
		for (Class<? extends AppCompatActivity> screen : List.of(CekTagihan.class, Bantuan.class, IsiPulsaInt.class)) {
			ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen).setup();
			controller.recreate();
			assertEquals(screen.getSimpleName(), 1,
					controller.get().getSupportFragmentManager().getFragments().size());
		}
	}

	@Test
	public void loginDialogs() {
		Login login = start(Login.class);
		// The forgot-PIN link shows the support phone; the dialog is dismissed so it is no longer
		// showing when the register dialog is awaited.
		login.findViewById(R.id.text_forgot).performClick();
		assertTrue(message(awaitDialog()).contains(globals.getSupportPhone()));
		awaitDialog().dismiss();

		login.findViewById(R.id.text_register).performClick();
		awaitDialog();

		ConnectivityManager connectivity = login.getSystemService(ConnectivityManager.class);
		// With no active network, Login refuses before any request and shows the no_internet
		// string as a dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		login.findViewById(R.id.button_login).performClick();
		assertEquals(login.getString(R.string.no_internet), message(awaitDialog()));
	}

	@Test
	public void withNobodyLoggedInTheMainScreenOpensLogin() {
		// With no phone number in globals, MainActivity redirects to Login and finishes itself.
		MainActivity main = start(MainActivity.class);
		assertEquals(Login.class.getName(), next(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMenuReachesEveryScreenAndLogoutReturnsToSplash() {
		loginDemo();
		MainActivity main = start(MainActivity.class);
		// items and screens are parallel arrays: the menu id at index i must launch the activity
		// at the same index, so the two lists change together.
		int[] items = {R.id.action_Notifikasi, R.id.action_PulsaInt, R.id.action_CekTagihan, R.id.action_CekSaldo,
				R.id.action_IsiDeposit, R.id.action_KonfirmasiDeposit, R.id.action_GantiPIN, R.id.action_Bantuan,
				R.id.action_Register, R.id.action_RegsiterAgen, R.id.action_RegsiterMaster,
				R.id.action_TransferDeposit, R.id.action_DepositFAQ};
		Class<?>[] screens = {Notifikasi.class, IsiPulsaInt.class, CekTagihan.class, CekSaldo.class,
				IsiDeposit.class, KonfirmasiDeposit.class, GantiPIN.class, Bantuan.class,
				Register.class, RegsiterAgen.class, RegsiterMaster.class,
				TransferDeposit.class, DepositFAQ.class};
		for (int i = 0; i < items.length; i++) {
			// The handler is called directly with a RoboMenuItem carrying only the id, without an
			// inflated menu.
			main.onOptionsItemSelected(new RoboMenuItem(items[i]));
			assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
		}

		// The other screens share the menu: Laporan opens the report page in a browser.
		CekSaldo saldo = start(CekSaldo.class);
		saldo.onOptionsItemSelected(new RoboMenuItem(R.id.action_Laporan));
		Intent browser = next(saldo);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(globals.getBaseUrl() + "/login"), browser.getData());

		TransferDeposit transfer = start(TransferDeposit.class);
		transfer.onOptionsItemSelected(new RoboMenuItem(R.id.action_CekSaldo));
		assertEquals(CekSaldo.class.getName(), next(transfer).getComponent().getClassName());

		IsiPulsaInt international = start(IsiPulsaInt.class);
		// Logout from any screen returns to Splash and clears the phone number in globals.
		international.onOptionsItemSelected(new RoboMenuItem(R.id.action_Logout));
		assertEquals(Splash.class.getName(), next(international).getComponent().getClassName());
		assertNull(globals.getPhoneNumber());

		// Logging in again works: the server URL is still set.
		ShadowToast.reset();
		loginDemo();
		assertEquals(ApiServer.DEMO_PHONE, globals.getPhoneNumber());
	}

	@Test
	public void aGcmErrorClearsThePhoneAndLandsOnLogin() throws Exception {
		loginDemo();
		// loginFromAnotherPhone makes the server answer this device's next request with the "login
		// pada handphone lain" error.
		loginFromAnotherPhone();
		CekSaldo saldo = start(CekSaldo.class);
		type(saldo, R.id.input_pin, ApiServer.DEMO_PIN);
		saldo.findViewById(R.id.button_kirim).performClick();
		assertTrue(awaitToast().contains("login pada handphone lain"));
		assertNull(globals.getPhoneNumber());
		// That reply sends CekSaldo to MainActivity; building MainActivity from that same intent
		// then redirects to Login, since nobody is logged in.
		Intent main = next(saldo);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(Login.class.getName(), next(home).getComponent().getClassName());
	}
}
