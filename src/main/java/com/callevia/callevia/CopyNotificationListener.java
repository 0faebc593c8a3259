/*
 * Copies a fixed notification text to the system clipboard when a dialog button is pressed, then
 * confirms with a long toast. The text is captured at construction, and the running platform level
 * decides which clipboard API is used.
 */
package com.callevia.callevia;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class CopyNotificationListener implements DialogInterface.OnClickListener {
	final Notifikasi notifikasi;
	private final String text;

	CopyNotificationListener(Notifikasi notifikasi, String text) {
		this.notifikasi = notifikasi;
		this.text = text;
	}

	@SuppressWarnings("deprecation")
	public void onClick(DialogInterface dialog, int which) {
		// Levels up to HONEYCOMB use the older text-only android.text.ClipboardManager; later
		// levels wrap the text in a plain-text ClipData.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) notifikasi
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) notifikasi
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
		}
		// The toast is shown on both branches, after the copy.
		Toast.makeText(notifikasi.getBaseContext(),
				"Notifikasi berhasil dicopy", Toast.LENGTH_LONG).show();

	}
}
