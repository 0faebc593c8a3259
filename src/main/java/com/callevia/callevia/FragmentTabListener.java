package com.callevia.callevia;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentTabListener implements android.support.v7.a.f {
    private Fragment fragment;
    private final android.support.v4.app.j fragmentManager;
    private final String tag;
    private final Class fragmentClass;
    private final Bundle args;
    private final int containerId;

    public FragmentTabListener(int containerId, android.support.v4.app.j fragmentManager, String tag, Class fragmentClass) {
        super();
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        // Stays empty in this class, so the fragment is always created with no arguments.
        args = new Bundle();
        this.containerId = containerId;
    }

    @Override
    public void a(android.support.v7.a.e tab, android.support.v4.app.z transaction) {
        // The fragment is created once, on the first call, and added to containerId under tag;
        // later calls reuse the cached instance.
        if (fragment == null) {
            fragment = Fragment.a(fragmentManager, fragmentClass.getName(), args);
            transaction.a(containerId, fragment, tag);
            return;
        }
        transaction.b(fragment);
    }

    @Override
    public void b(android.support.v7.a.e tab, android.support.v4.app.z transaction) {
        // Before the first call to a there is no fragment, so nothing is passed to the
        // transaction.
        if (fragment != null) {
            transaction.a(fragment);
        }
    }

    @Override
    public void c(android.support.v7.a.e tab, android.support.v4.app.z transaction) {
    }
}
