/*
 * Negative-button handler for the top-up confirmation dialog; it clears the fragment's target
 * phone number field.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener { 
	final IsiGamesFragment fragment;
	
	CancelClickListener(IsiGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		fragment.hpInput.setText("");
	}
}
