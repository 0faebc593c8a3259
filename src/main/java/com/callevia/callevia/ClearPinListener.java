package com.callevia.callevia;

import android.content.DialogInterface;

class ClearPinListener implements DialogInterface.OnClickListener {
	final PulsaRequestTask task;
    
	 ClearPinListener(PulsaRequestTask pulsarequesttask) {
		super();
		task = pulsarequesttask;
	}

	/**
	 * Clears the destination number field before the dialog closes.
	 */
	public void onClick(DialogInterface dialog, int which) {
		
			task.outer.phoneField.setText("");
			
			
			
		
	}
}
