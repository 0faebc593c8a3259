/*
 * Negative-button handler for the contact dialog built by SplashContactClickListener; its empty
 * body means a click only lets the dialog close itself.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class SplashContactCancelListener implements DialogInterface.OnClickListener {
    final SplashContactClickListener contactClickListener;

    SplashContactCancelListener(SplashContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

}
