/*
 * Stand-in for the GCM client library's registrar (the push service can't be had here).
 * It makes a registration id on this device, keeps it in the app's SharedPreferences and
 * hands it to the app's GCMIntentService as a registration intent, as the service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Device check: this stand-in serves every device. */
	public static void checkDevice(Context context) {
		if (context == null) {
			throw new IllegalStateException("No context");
		}
	}

	/** Manifest check: the app must declare its GCMIntentService. */
	public static void checkManifest(Context context) {
		Intent service = new Intent().setClassName(context, context.getPackageName() + ".GCMIntentService");
		if (context.getPackageManager().resolveService(service, PackageManager.MATCH_ALL) == null) {
			throw new IllegalStateException("GCMIntentService is not declared in the manifest");
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String senderId) {
		String regId = senderId + ":" + UUID.randomUUID();
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(ACTION_REGISTRATION)
				.setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra("registration_id", regId);
		context.startService(intent);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
