/*
 * Handles the top-up button of the insufficient-balance dialog: it opens IsiDeposit from the pulsa
 * screen held by the given task and then closes that screen.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;

class DepositTopUpListener implements DialogInterface.OnClickListener {
	final PulsaRequestTask task;
	
	 DepositTopUpListener(PulsaRequestTask pulsarequesttask) {
		super();
		task = pulsarequesttask;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent mainToDeposit = new Intent(task.isiPulsaInt2, IsiDeposit.class);
		task.isiPulsaInt2.startActivity(mainToDeposit);
		task.isiPulsaInt2.finish();

		
	}
}
