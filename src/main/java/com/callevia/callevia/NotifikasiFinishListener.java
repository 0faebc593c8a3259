package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Closes the Notifikasi screen when the dialog button it is attached to is pressed.
 */
class NotifikasiFinishListener implements DialogInterface.OnClickListener {
	final Notifikasi notifikasi;

	NotifikasiFinishListener(Notifikasi notifikasi) {

		this.notifikasi = notifikasi;
	}

	public void onClick(DialogInterface dialog, int which) {
		notifikasi.finish();
	}
}
