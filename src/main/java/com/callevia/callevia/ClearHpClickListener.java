/*
 * Dialog button handler that clears the target phone number field of the fragment behind the given
 * task.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class ClearHpClickListener implements DialogInterface.OnClickListener { 
	
	final IsiGamesTask task;
	
	ClearHpClickListener(IsiGamesTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		task.fragment.hpInput.setText("");
	}
}
