/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b;

public final class a_2 {
	private a_2() {
	}

	/** The default displayer: shows the image at once. */
	public static com.a.a.b.c.a c() {
		return new com.a.a.b.c.b(0);
	}
}
