/*
 * Dismiss handler holding a RegsiterMaster reference; its empty onClick means a click does nothing
 * in this class.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class RegisterMasterDismissListener implements DialogInterface.OnClickListener {
    final RegsiterMaster registerMaster;

    RegisterMasterDismissListener(RegsiterMaster registerMaster) {
        super();
        this.registerMaster = registerMaster;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
