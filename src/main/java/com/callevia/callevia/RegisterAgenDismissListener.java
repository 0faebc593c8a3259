/*
 * Dismiss handler holding a RegsiterAgen reference; its onClick body is empty and a click performs
 * no action here.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class RegisterAgenDismissListener implements DialogInterface.OnClickListener {
    final RegsiterAgen registerAgen;

    RegisterAgenDismissListener(RegsiterAgen registerAgen) {
        super();
        this.registerAgen = registerAgen;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
