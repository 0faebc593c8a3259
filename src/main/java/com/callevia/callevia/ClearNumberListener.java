/*
 * Clears the phone field of the pulsa screen whenever the dialog button it is attached to is
 * pressed.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class ClearNumberListener implements DialogInterface.OnClickListener {
	final IsiPulsaInt2 isiPulsaInt2;

	ClearNumberListener(IsiPulsaInt2 isipulsaint) {
		super();
		isiPulsaInt2 = isipulsaint;
	}

	public void onClick(DialogInterface dialog, int which) {
        isiPulsaInt2.phoneField.setText("");
	}
}
