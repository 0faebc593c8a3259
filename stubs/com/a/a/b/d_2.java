/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/** Display options, copied from the f_2 builder. */
public final class d_2 {
	final int a;
	final int b;
	final int c;
	final Drawable d;
	final Drawable e;
	final Drawable f;
	final boolean g;
	final boolean h;
	final boolean i;
	final com.a.a.b.a.e j;
	final BitmapFactory.Options k;
	final int l;
	final boolean m;
	final Object n;
	final com.a.a.b.g.a o;
	final com.a.a.b.g.a p;
	final com.a.a.b.c.a q;
	final Handler r;
	final boolean s;

	d_2(f_2 builder) {
		a = builder.a;
		b = builder.b;
		c = builder.c;
		d = builder.d;
		e = builder.e_3;
		f = builder.f;
		g = builder.g;
		h = builder.h;
		i = builder.i;
		j = builder.j;
		k = builder.k;
		l = builder.l;
		m = builder.m;
		n = builder.n;
		o = builder.o;
		p = builder.p;
		q = builder.q;
		r = builder.r;
		s = builder.s;
	}
}
