package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Click handler that does nothing, so the register dialog's back button only lets the dialog
 * close.
 */
class RegisterDialogCancelListener implements DialogInterface.OnClickListener {
	final RegisterInfoListener clickListener;

	 RegisterDialogCancelListener(RegisterInfoListener registerinfolistener) {
		super();
		clickListener = registerinfolistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	
		
	}
}
