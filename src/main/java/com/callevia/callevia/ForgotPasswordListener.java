package com.callevia.callevia;

import android.view.View;

/**
 * Forwards a view click to the login screen's ForgotPass method, passing the clicked view along.
 */
class ForgotPasswordListener implements View.OnClickListener {
	final Login login;

	 ForgotPasswordListener(Login login) {
		super();
		this.login = login;
	}

	public void onClick(View v) {
		login.ForgotPass(v);
	}
}
