/*
 * On a Splash button click, shows a dialog with the support phone number from Globals and a single
 * back button.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.view.View;

class SplashContactClickListener implements View.OnClickListener {
    final Splash splash;

    SplashContactClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View view) {
        Globals globals = (Globals) splash.getApplication();

        AlertDialog.Builder builder = new AlertDialog.Builder(splash);
        builder.setMessage("Sila hubungi Master atau contact di " + globals.getSupportPhone() + " untuk register");
        builder.setNegativeButton("Kembali", new SplashContactCancelListener(this));
        // Cancelable, so the back key also closes the dialog without going through any handler.
        builder.setCancelable(true);
        builder.create().show();
    }
}
