/*
 * Dismiss handler tied to Register; onClick has no body, so a click performs no action of its own.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class RegisterDismissListener implements DialogInterface.OnClickListener {
    final Register register;

    RegisterDismissListener(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
