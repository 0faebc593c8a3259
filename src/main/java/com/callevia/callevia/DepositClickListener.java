/*
 * Dialog button handler that starts the IsiDeposit activity from the fragment behind the given
 * task.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;

class DepositClickListener implements DialogInterface.OnClickListener {
	final IsiGamesTask task;
	
	DepositClickListener(IsiGamesTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(task.fragment.getActivity(), IsiDeposit.class);
		task.fragment.startActivity(intent);	
	}
}
