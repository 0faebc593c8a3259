/*
 * Cancel-button handler for a RegsiterAgen dialog; onClick is empty, so a click runs no code of
 * its own.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class RegisterAgenCancelListener implements DialogInterface.OnClickListener {
    final RegsiterAgen registerAgen;

    RegisterAgenCancelListener(RegsiterAgen registerAgen) {
        super();
        this.registerAgen = registerAgen;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
