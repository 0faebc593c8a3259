package com.callevia.callevia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * The host's part of a start (README): starts the backend stand-in, points the app at it,
 * launches Splash and prints what the screen shows. Run with -Dtest=StartSplash.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSplash {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(Integer.getInteger("port", 8080));
		try {
			Globals globals = (Globals) RuntimeEnvironment.getApplication();
			globals.setBaseUrl("http://127.0.0.1:" + server.port());
			System.out.println("Backend stand-in at " + globals.getBaseUrl() + ", member " + ApiServer.DEMO_PHONE
					+ " PIN " + ApiServer.DEMO_PIN);
			Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
			System.out.println("Screen " + splash.getClass().getSimpleName() + " shows:");
			print(splash.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
