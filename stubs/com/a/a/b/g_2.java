/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b;

/** The single image loader. */
public final class g_2 {
	private static g_2 instance;
	private h configuration;

	private g_2() {
	}

	public static synchronized g_2 a() {
		if (instance == null) {
			instance = new g_2();
		}
		return instance;
	}

	public synchronized void a(h configuration) {
		this.configuration = configuration;
	}
}
