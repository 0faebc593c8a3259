/*
 * Click handler for a dialog on a CekSaldo screen; onClick has an empty body, so a click runs no
 * code of its own.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class CekSaldoDismissListener implements DialogInterface.OnClickListener {
    final CekSaldo cekSaldo;

    CekSaldoDismissListener(CekSaldo cekSaldo) {
        this.cekSaldo = cekSaldo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
