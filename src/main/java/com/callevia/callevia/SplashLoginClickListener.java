/*
 * Opens Login from Splash and finishes Splash, so pressing back in Login does not return to the
 * splash screen.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.view.View;

class SplashLoginClickListener implements View.OnClickListener {
    final Splash splash;

    SplashLoginClickListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(splash, Login.class);
        splash.startActivity(intent);
        splash.finish();
    }
}
