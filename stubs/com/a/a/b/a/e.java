/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b.a;

/** How a loaded image is scaled. */
public enum e {
	IN_SAMPLE_POWER_OF_2,
	EXACTLY
}
