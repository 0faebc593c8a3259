/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b;

import android.content.Context;

/** Builds the loader's configuration. */
public final class j {
	final Context context;
	d_2 options;
	com.a.a.a.b.a.c cache;
	int discCacheSize;

	public j(Context context) {
		this.context = context;
	}

	public j a(d_2 options) {
		this.options = options;
		return this;
	}

	public j a(com.a.a.a.b.a.c cache) {
		this.cache = cache;
		return this;
	}

	public j a(int discCacheSize) {
		this.discCacheSize = discCacheSize;
		return this;
	}

	public h a() {
		return new h(this);
	}
}
