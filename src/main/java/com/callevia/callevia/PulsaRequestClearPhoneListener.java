/*
 * Dialog button listener that empties IsiPulsaInt2's phone field, reached through the
 * PulsaRequestTask it was created with.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class PulsaRequestClearPhoneListener implements DialogInterface.OnClickListener {
	final PulsaRequestTask task;
    
	 PulsaRequestClearPhoneListener(PulsaRequestTask pulsarequesttask) {
		super();
		task = pulsarequesttask;
	}

	/**
	 * Clears the destination number field before the dialog closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		
			task.isiPulsaInt2.phoneField.setText("");
			
			
			
		
	}
}
