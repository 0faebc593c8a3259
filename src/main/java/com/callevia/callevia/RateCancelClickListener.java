/*
 * Negative-button handler for MenuFragment's rate dialog. It does nothing, so pressing it only
 * closes the dialog.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class RateCancelClickListener implements DialogInterface.OnClickListener {

	RateCancelClickListener(MenuFragment menuFragment) {
		this.menuFragment = menuFragment;
	}

	final MenuFragment menuFragment;

	@Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
