/*
 * Empties the hpInput field of a CekTagihan2 screen when the dialog button this listener is
 * attached to is clicked.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class CekTagihanClearListener implements DialogInterface.OnClickListener {
    final CekTagihan2 cekTagihan;

    CekTagihanClearListener(CekTagihan2 cekTagihan) {
        this.cekTagihan = cekTagihan;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        cekTagihan.hpInput.setText("");
    }
}
