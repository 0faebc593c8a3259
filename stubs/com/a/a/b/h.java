/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b;

import android.content.Context;

/** The loader's configuration, built by j. */
public final class h {
	final Context a;
	final d_2 b;
	final com.a.a.a.b.a.c c;
	final int d;

	h(j builder) {
		a = builder.context;
		b = builder.options;
		c = builder.cache;
		d = builder.discCacheSize;
	}
}
