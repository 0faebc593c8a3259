package com.callevia.callevia;

import android.content.DialogInterface;

class ClearNumberListener implements DialogInterface.OnClickListener {
	final IsiPulsaInt2 outer;

	ClearNumberListener(IsiPulsaInt2 isipulsaint) {
		super();
		outer = isipulsaint;
	}

	/**
	 * Empties the destination number field so the user can type it again.
	 */
	public void onClick(DialogInterface dialog, int which) {
        outer.phoneField.setText("");
	}
}
