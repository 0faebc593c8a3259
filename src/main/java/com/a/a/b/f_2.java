package com.a.a.b;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.a.a.b.a.e;
import com.a.a.b.g.a;

/**
 * Mutable builder: each setter writes one field and returns this so calls can be chained, and a()
 * hands the whole builder to the d_2 constructor.
 */
public class f_2 {
    int a = 0;
    int b = 0;
    int c = 0;
    Drawable d = null;
    Drawable e_3 = null;
    Drawable f = null;
    boolean g = false;
    boolean h = false;
    boolean i = false;
    e j = e.IN_SAMPLE_POWER_OF_2;
    /**
     * The decode options object is created once per builder and carried into every d_2 built from
     * it.
     */
    BitmapFactory.Options k = new BitmapFactory.Options();
    int l = 0;
    boolean m = false;
    Object n = null;
    a o = null;
    a p = null;
    com.a.a.b.c.a q = a_2.c();
    Handler r = null;
    boolean s = false;

    /**
     * Every builder starts with purgeable, input-shareable decode options, a standard
     * BitmapFactory setting.
     */
    public f_2() {
        this.k.inPurgeable = true;
        this.k.inInputShareable = true;
    }

    public d_2 a() {
        return new d_2(this);
    }

    public f_2 a(int i) {
        this.a = i;
        return this;
    }

    public f_2 b(int i) {
        this.c = i;
        return this;
    }

    public f_2 a(boolean z) {
        this.g = z;
        return this;
    }

    public f_2 b(boolean z) {
        this.h = z;
        return this;
    }

    /**
     * Kept only for existing callers; it writes the same field as d(boolean).
     */
    @Deprecated
    public f_2 c(boolean z) {
        return d(z);
    }

    public f_2 d(boolean z) {
        this.i = z;
        return this;
    }

    public f_2 a(e imageScaleType) {
        this.j = imageScaleType;
        return this;
    }

    /**
     * Rejects null so this setter can never clear the displayer; q starts non-null from its
     * initializer.
     */
    public f_2 a(com.a.a.b.c.a bitmapDisplayer) {
        if (bitmapDisplayer == null) {
            throw new IllegalArgumentException("displayer can't be null");
        }
        this.q = bitmapDisplayer;
        return this;
    }

    /**
     * Copies every field from an existing d_2. The Options object is assigned by reference, not
     * cloned, so later changes to it affect both.
     */
    public f_2 a(d_2 imageOptions) {
        this.a = imageOptions.a;
        this.b = imageOptions.b;
        this.c = imageOptions.c;
        this.d = imageOptions.d;
        this.e_3 = imageOptions.e;
        this.f = imageOptions.f;
        this.g = imageOptions.g;
        this.h = imageOptions.h;
        this.i = imageOptions.i;
        this.j = imageOptions.j;
        this.k = imageOptions.k;
        this.l = imageOptions.l;
        this.m = imageOptions.m;
        this.n = imageOptions.n;
        this.o = imageOptions.o;
        this.p = imageOptions.p;
        this.q = imageOptions.q;
        this.r = imageOptions.r;
        this.s = imageOptions.s;
        return this;
    }
}
