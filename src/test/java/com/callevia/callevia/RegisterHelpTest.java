package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Member registration (Register, RegsiterAgen, RegsiterMaster) and the help pages. */
public class RegisterHelpTest extends AppTestBase {

	private static final String NEW_PHONE = "081298765432";

	private static void fill(Activity screen, String name, String hp, String pin, String confirm) {
		type(screen, R.id.input_name, name);
		type(screen, R.id.input_hp, hp);
		type(screen, R.id.email, "ani@example.com");
		type(screen, R.id.input_pin1, pin);
		type(screen, R.id.input_pin2, confirm);
	}

	private static void submit(Activity screen) {
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		screen.findViewById(R.id.button_kirim).performClick();
	}

	@Test
	public void registerLogsTheNewMemberInOnTheMainScreen() {
		Register register = start(Register.class);
		fill(register, "Ani Wijaya", NEW_PHONE, "654321", "654321");
		submit(register);
		waitFor(register::isFinishing);

		assertEquals("Registrasi Berhasil. Selamat datang di " + globals.getAppName(), ShadowToast.getTextOfLatestToast());
		assertEquals("654321", server.pin(NEW_PHONE));
		assertEquals(NEW_PHONE, globals.getPhoneNumber());
		Intent home = next(register);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		waitFor(() -> main.getSupportActionBar().getTabCount() == 3);
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void agenAndMasterFromTheMenuRecordTheMemberAsUpline() {
		loginDemo();
		MainActivity main = start(MainActivity.class);
		int[] items = {R.id.action_RegsiterAgen, R.id.action_RegsiterMaster};
		List<Class<? extends Activity>> screens = List.of(RegsiterAgen.class, RegsiterMaster.class);
		String[] kinds = {"AGEN", "MASTER"};
		String[] phones = {"081311112222", "081333334444"};
		for (int i = 0; i < items.length; i++) {
			main.onOptionsItemSelected(new RoboMenuItem(items[i]));
			Intent intent = next(main);
			assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens.get(i), intent).setup().get();
			fill(screen, "Budi " + kinds[i], phones[i], "111222", "111222");
			submit(screen);
			waitFor(screen::isFinishing);

			assertEquals("Registrasi " + kinds[i] + " Berhasil. Selamat datang di " + globals.getAppName(),
					ShadowToast.getTextOfLatestToast());
			assertEquals(ApiServer.DEMO_PHONE, server.upline(phones[i]));
			assertEquals(ApiServer.DEMO_PHONE, globals.getPhoneNumber());
		}
	}

	@Test
	public void eachRegistrationScreenChecksInOrderAndRefusesATakenPhone() {
		ConnectivityManager connectivity = globals.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		for (Class<? extends Activity> type : List.of(Register.class, RegsiterAgen.class, RegsiterMaster.class)) {
			Activity screen = start(type);
			fill(screen, "Al", NEW_PHONE, "123", "999");

			shadowOf(connectivity).setActiveNetworkInfo(null);
			submit(screen);
			assertEquals(screen.getString(R.string.no_internet), message(awaitDialog()));
			shadowOf(connectivity).setActiveNetworkInfo(network);

			submit(screen);
			assertEquals("Harap Mengisi Nama Anda", message(awaitDialog()));

			type(screen, R.id.input_name, "Ani");
			submit(screen);
			assertEquals("PIN minimal 6 karakter", awaitToast());

			type(screen, R.id.input_pin1, "123456");
			submit(screen);
			assertEquals("Konfirmasi PIN tidak sama.", awaitToast());
			assertFalse(server.hasMember(NEW_PHONE));

			fill(screen, "Ani", ApiServer.DEMO_PHONE, "654321", "654321");
			submit(screen);
			assertEquals(type.getSimpleName(), "Nomor HP sudah terdaftar. Mohon menggunakan nomor lain.", awaitToast());
			assertFalse(screen.isFinishing());
			assertEquals(ApiServer.DEMO_PIN, server.pin(ApiServer.DEMO_PHONE));
		}
		assertNull(globals.getPhoneNumber());
	}

	@Test
	public void registerLoginTextOpensLogin() {
		Register register = start(Register.class);
		register.findViewById(R.id.textView4).performClick();
		assertEquals(Login.class.getName(), next(register).getComponent().getClassName());
		assertTrue(register.isFinishing());
	}

	@Test
	public void helpTopicsShowTheirTextFromTheServer() {
		Bantuan bantuan = start(Bantuan.class);
		ListFragment topics = (ListFragment) bantuan.getSupportFragmentManager().findFragmentById(R.id.your_placeholder);
		ListView list = topics.getListView();
		String[] titles = {"Tentang Kami", "Syarat dan Ketentuan", "Hubungi Kami"};
		String[] ids = {"about", "syarat", "contact"};
		String[] texts = {"Aplikasi ini melayani isi pulsa", "Syarat dan ketentuan:", "Hubungi layanan pelanggan"};
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.getAdapter().getItem(i));
			list.performItemClick(null, i, i);
			Intent page = next(bantuan);
			assertEquals(Bantuan2.class.getName(), page.getComponent().getClassName());
			assertEquals(ids[i], page.getStringExtra("id"));

			Bantuan2 bantuan2 = Robolectric.buildActivity(Bantuan2.class, page).setup().get();
			TextView text = bantuan2.findViewById(R.id.textView1);
			waitFor(() -> text.getText().length() > 0);
			assertTrue(text.getText().toString(), text.getText().toString().startsWith(texts[i]));
		}
	}
}
