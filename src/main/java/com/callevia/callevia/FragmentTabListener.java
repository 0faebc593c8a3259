/*
 * Shows one fragment per action-bar tab inside a container view. The fragment is created on the
 * first selection and added under the given tag; later selections reattach that same instance, and
 * unselection detaches it, keeping the instance while its view is removed.
 */
package com.callevia.callevia;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentTabListener implements android.support.v7.app.ActionBar.TabListener {
    /**
     * Null until the tab is first selected, then reused for the listener's lifetime.
     */
    private Fragment fragment;
    private final android.support.v4.app.FragmentActivity activity;
    private final String tag;
    private final Class fragmentClass;
    private final Bundle args;
    private final int containerId;

    public FragmentTabListener(int containerId, android.support.v4.app.FragmentActivity activity, String tag, Class fragmentClass) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        // Stays empty; it is the argument bundle given to the fragment when it is created.
        args = new Bundle();
        this.containerId = containerId;
    }

    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction transaction) {
        if (fragment == null) {
            // Fragment.instantiate builds the class by name through reflection, so fragmentClass
            // needs a public no-argument constructor.
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
            transaction.add(containerId, fragment, tag);
            return;
        }
        transaction.attach(fragment);
    }

    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction transaction) {
        // Before the first call to onTabSelected there is no fragment, so nothing is passed to the
        // transaction.
        if (fragment != null) {
            transaction.detach(fragment);
        }
    }

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, android.support.v4.app.FragmentTransaction transaction) {
    }
}
