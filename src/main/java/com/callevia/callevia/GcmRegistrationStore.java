/*
 * Static helper, which can't be instantiated, that clears the GCM registration id held in Globals
 * when the device is unregistered.
 */
package com.callevia.callevia;

import android.content.Context;

/**
 * Keeps the application state in step with GCM when the device is unregistered.
 */
class GcmRegistrationStore {

	private GcmRegistrationStore() {
	}

	/**
	 * Forgets the registration id held in Globals, but only when it is the id that was
	 * unregistered; a newer id is kept.
	 */
	static void unregister(Context context, String regId) {
		// Works from any Context of the app, because its application context is cast to Globals.
		Globals globals = (Globals) context.getApplicationContext();
		String current = globals.getRegId();
		if (current != null && current.equals(regId)) {
			globals.setRegId(null);
		}
	}
}
