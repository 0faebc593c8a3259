/*
 * Checks the Notifikasi list screen and the way GCMIntentService handles push intents, using the
 * ApiServer's stored notifications and Robolectric's shadow of the application in globals.
 * Notifications come from real purchases posted through IsiPulsaFragment.postIsiPulsa. Push
 * intents are delivered by handle, which builds the service and calls onStartCommand directly.
 * Broadcasts with the DISPLAY_MESSAGE action are collected by displayed to see what the service
 * announced.
 */
package com.callevia.callevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.ApiServer;

/** The notification list, and push messages through GCMIntentService. */
public class NotificationTest extends AppTestBase {

	@Test
	public void notificationsAreListedNewestFirstAndCanBeCopied() {
		loginDemo();
		String url = globals.getBaseUrl() + "/apito/m_isipulsa.php";
		// The fragment is never attached; it is created only to call postIsiPulsa, and the two
		// purchases give two notifications that the list must show in reverse order.
		IsiPulsaFragment purchase = new IsiPulsaFragment();
		purchase.postIsiPulsa(url, ApiServer.DEMO_PHONE, ApiServer.DEMO_PIN, "081211112222", "S10", globals.getRegId(), "N-android");
		purchase.postIsiPulsa(url, ApiServer.DEMO_PHONE, ApiServer.DEMO_PIN, "081733334444", "X10", globals.getRegId(), "N-android");

		Notifikasi screen = start(Notifikasi.class);
		ListView list = (ListView) screen.findViewById(R.id.list_notifikasi);
		// The list loads in the background, so its adapter stays null until the reply arrives.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		String newest = (String) list.getAdapter().getItem(0);
		// The later purchase, to 081733334444, sits at position 0, which is how newest-first is
		// checked; each entry also contains a space followed by a newline.
		assertTrue(newest, newest.contains(" \n") && newest.contains("081733334444"));
		assertTrue(((String) list.getAdapter().getItem(1)).contains("081211112222"));

		shadowOf(list).performItemClick(0);
		AlertDialog dialog = awaitDialog();
		assertEquals(newest, message(dialog));
		// The positive button copies exactly the text the dialog showed to the clipboard and then
		// toasts a confirmation.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
		assertEquals(newest, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Notifikasi berhasil dicopy", awaitToast());
	}

	@Test
	public void withNoNotificationsTheDialogClosesTheScreen() {
		// A member added here has made no purchases, so the server holds no notifications for that
		// phone.
		server.addMember("081299990000", "Baru", "654321", 0);
		globals.setPhoneNumber("081299990000");
		Notifikasi screen = start(Notifikasi.class);
		AlertDialog dialog = awaitDialog();
		assertEquals("Tidak ada notifikasi", message(dialog));
		// The empty-list dialog's positive button finishes the screen.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pushRegistrationMessagesAndUnregistration() {
		Splash splash = start(Splash.class);
		// Splash's GCM registration starts a service whose registration_id extra equals the id
		// GCMRegistrar holds; feeding that intent to the service stands for the registration
		// callback.
		Intent registration = shadowOf(globals).getNextStartedService();
		assertEquals(GCMRegistrar.getRegistrationId(splash), registration.getStringExtra("registration_id"));
		handle(registration);
		waitFor(() -> displayed().contains("Your device registred with GCM"));

		// A RECEIVE intent's price extra is both broadcast for display and posted as one
		// notification whose tap opens MainActivity.
		handle(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", "Isi pulsa berhasil"));
		waitFor(() -> displayed().contains("Isi pulsa berhasil"));
		NotificationManager manager = globals.getSystemService(NotificationManager.class);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		String regId = globals.getRegId();
		// An unregistered extra carrying the current id makes the service clear the id in globals;
		// waitFor allows that to happen asynchronously.
		handle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", regId));
		waitFor(() -> globals.getRegId() == null);
		assertNull(globals.getRegId());
	}

	private void handle(Intent intent) {
		// Robolectric's create() does not deliver a start command, so onStartCommand is called by
		// hand with the same intent.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
	}

	private List<String> displayed() {
		List<String> messages = new java.util.ArrayList<>();
		// Every broadcast the application sent is scanned in the order it was sent; only
		// DISPLAY_MESSAGE ones contribute their message extra.
		for (Intent intent : shadowOf(globals).getBroadcastIntents()) {
			if ("com.callevia.callevia.DISPLAY_MESSAGE".equals(intent.getAction())) {
				messages.add(intent.getStringExtra("message"));
			}
		}
		return messages;
	}
}
