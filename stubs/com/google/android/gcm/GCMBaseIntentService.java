/*
 * Stand-in for the GCM client library's IntentService base: it reads the registration and
 * message intents that GCMRegistrar (or a push) hands to the app's service and calls the
 * app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	/** A non-recoverable error. */
	public abstract void onError(Context context, String errorId);

	/** A recoverable error: true lets the library retry. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/** Registered with the given id. */
	protected abstract void onRegistered(Context context, String regId);

	/** Unregistered: the id is no longer valid. */
	protected abstract void onUnregistered(Context context, String regId);

	/** A push message. */
	protected abstract void onMessage(Context context, Intent intent);

	/** The server deleted this many pending messages. */
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				onRegistered(context, regId);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				onRecoverableError(context, error);
			} else if (error != null) {
				onError(context, error);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				onDeletedMessages(context, intent.getIntExtra("total_deleted", 0));
			} else {
				onMessage(context, intent);
			}
		}
	}
}
