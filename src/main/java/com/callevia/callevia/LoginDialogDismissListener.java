package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Click handler that does nothing; pressing its button just lets the AlertDialog close by its
 * usual behaviour.
 */
class LoginDialogDismissListener implements DialogInterface.OnClickListener {
	final Login login;

	 LoginDialogDismissListener(Login login) {
		super();
		this.login = login;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		
	}
	
}
