/*
 * Dialog button handler that empties the PIN field of the bill payment screen, whichever button
 * index it receives.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class ClearPinClickListener implements DialogInterface.OnClickListener {

	ClearPinClickListener(CekTagihan3 cekTagihan) {
		this.cekTagihan = cekTagihan;
	}

	final CekTagihan3 cekTagihan;

	@Override
    public void onClick(DialogInterface dialog, int which) {
        cekTagihan.pinInput.setText("");

    }
}
