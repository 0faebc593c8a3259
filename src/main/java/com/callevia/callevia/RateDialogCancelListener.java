package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Click handler with an empty body, so the rate dialog's decline button only closes the dialog.
 */
class RateDialogCancelListener implements DialogInterface.OnClickListener {
	final ServiceListFragment fragment;

	 RateDialogCancelListener(ServiceListFragment servicelistfragment) {
		super();
		fragment = servicelistfragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		
	}
}
