package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppListener implements DialogInterface.OnClickListener {
	final ServiceListFragment fragment;

	RateAppListener(ServiceListFragment servicelistfragment) {
		super();
		fragment = servicelistfragment;
	}

	/**
	 * Opens the store page of this app.
	 */
	public void onClick(DialogInterface dialog, int which) {
		String packageName = fragment.getActivity().getPackageName();
		fragment.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}
}
