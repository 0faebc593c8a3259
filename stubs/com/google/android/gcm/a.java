/*
 * Stand-in for the GCM client library's IntentService base: it reads the registration and
 * message intents that GCMRegistrar (or a push) hands to the app's service and calls the
 * app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class a extends IntentService {

	protected a(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	/** A non-recoverable error. */
	public abstract void b(Context context, String errorId);

	/** A recoverable error: true lets the library retry. */
	protected boolean a(Context context, String errorId) {
		return true;
	}

	/** Registered with the given id. */
	protected abstract void c(Context context, String regId);

	/** Unregistered: the id is no longer valid. */
	protected abstract void d(Context context, String regId);

	/** A push message. */
	protected abstract void a(Context context, Intent intent);

	/** The server deleted this many pending messages. */
	protected void a(Context context, int total) {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				c(context, regId);
			} else if (unregistered != null) {
				d(context, unregistered);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				a(context, error);
			} else if (error != null) {
				b(context, error);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				a(context, intent.getIntExtra("total_deleted", 0));
			} else {
				a(context, intent);
			}
		}
	}
}
