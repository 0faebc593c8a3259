/*
 * Wraps ConnectivityManager so a screen can ask with one call whether a connected network is
 * active before it sends a request.
 */
package com.callevia.callevia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the phone has a usable network before they send a request.
 */
public class NetworkChecker {

	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	/**
	 * True when there is an active network and it is connected.
	 */
	public boolean isConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated as having no network.
		if (connectivity == null) {
			return false;
		}
		// When there is no active network, as in airplane mode, this is null, so the result is
		// false.
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
