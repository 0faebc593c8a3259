/*
 * Base class for Robolectric screen tests. Before each test it starts ApiServer on a free port and
 * points Globals at it, and after each test it stops the server. The helpers start activities,
 * type into fields and poll for toasts, dialogs and started screens. waitFor is the single polling
 * loop they all share: it runs queued main-thread work between checks so background HTTP tasks can
 * post their results.
 */
package com.callevia.callevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Starts the backend stand-in and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;
	protected Globals globals;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The base URL is then built from the port
		// actually bound, so every test talks to its own server.
		server = ApiServer.start(0);
		globals = (Globals) RuntimeEnvironment.getApplication();
		globals.setBaseUrl("http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stops the stand-in, as a dropped connection would; returns the toast that a failed request shows. */
	protected String serverDown() {
		server.stop();
		return globals.getString(R.string.request_failed);
	}

	/** Runs the main looper, with short sleeps for the tasks' threads, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// 1500 rounds with a 10 ms sleep each give a background request about 15 seconds before
		// the test fails.
		for (int i = 0; i < 1500; i++) {
			// Idling the main looper runs the posted onPostExecute and click callbacks whose
			// effects the condition looks for.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached");
	}

	/** Logs the demo member in as Splash and Login would: a GCM id, the phone, a login. */
	protected void loginDemo() {
		// Splash is set up first, and the registration id is copied into Globals, before Login
		// runs, matching the order the app goes through.
		Robolectric.buildActivity(Splash.class).setup();
		globals.setRegId(GCMRegistrar.getRegistrationId(globals));
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.input_username, ApiServer.DEMO_PHONE);
		type(login, R.id.input_pin, ApiServer.DEMO_PIN);
		login.findViewById(R.id.button_login).performClick();
		// Login finishing is the sign that its background login request has completed.
		waitFor(login::isFinishing);
		assertNotNull(globals.getPhoneNumber());
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		return controller.setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** The toast text, once one shows. */
	protected static String awaitToast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The newest dialog that is showing, once one shows (progress dialogs are passed over). */
	protected static AlertDialog awaitDialog() {
		waitFor(() -> latestDialog() != null);
		return latestDialog();
	}

	private static AlertDialog latestDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog or a progress dialog counts as none, so callers wait for the next
		// real dialog.
		if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
			return null;
		}
		return dialog;
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling after the click runs whatever the button's listener posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the demo member in from another phone, as that phone's app would. */
	protected void loginFromAnotherPhone() throws Exception {
		// Posts the login form directly with HttpURLConnection and a different registration id,
		// outside the app, so the server sees a second device. The reply must contain "login".
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
				globals.getBaseUrl() + "/apito/m_login.php").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(("m_hp=" + ApiServer.DEMO_PHONE + "&m_pin=" + ApiServer.DEMO_PIN
				+ "&regid=another-phone").getBytes());
		assertTrue(new String(connection.getInputStream().readAllBytes()).contains("login"));
	}

	/** The next screen the activity started. */
	protected static Intent next(Activity activity) {
		// Each call takes one intent off the shadow's queue, so a second call returns the one
		// after it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}
}
