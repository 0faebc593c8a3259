/*
 * Send-button handler that passes control to submitIsiPulsa, which checks the selection and shows
 * the confirmation dialog.
 */
package com.callevia.callevia;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final IsiGamesFragment fragment;
	
	SubmitClickListener(IsiGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.submitIsiPulsa();
	}
	
}
