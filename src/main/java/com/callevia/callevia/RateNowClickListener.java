package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateNowClickListener implements DialogInterface.OnClickListener {

	RateNowClickListener(MenuFragment menuFragment) {
		this.menuFragment = menuFragment;
	}

	final MenuFragment menuFragment;

	/**
	 * Opens the store page of this app.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		String packageName = menuFragment.getActivity().getPackageName();
		menuFragment.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}
}
