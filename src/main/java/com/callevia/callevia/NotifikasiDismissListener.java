package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Click handler whose body is empty, so its button only closes the dialog in the usual AlertDialog
 * way.
 */
class NotifikasiDismissListener implements DialogInterface.OnClickListener {
	final Notifikasi notifikasi;

	 NotifikasiDismissListener(Notifikasi notifikasi) {
	
		this.notifikasi = notifikasi;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
