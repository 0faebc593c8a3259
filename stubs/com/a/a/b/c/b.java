/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b.c;

/** A displayer that fades an image in over the given milliseconds. */
public class b implements a {
	final int duration;

	public b(int duration) {
		this.duration = duration;
	}
}
