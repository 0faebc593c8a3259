package com.callevia.callevia;

import android.app.AlertDialog;
import android.view.View;

/**
 * On click, shows a cancelable dialog telling the user to contact a master or the support phone
 * taken from the application globals in order to register; its only button is a back button whose
 * handler does nothing.
 */
class RegisterInfoListener implements View.OnClickListener {
	final Login login;

	 RegisterInfoListener(Login login) {
		super();
		this.login = login;
	}

	public void onClick(View v) {
		Globals globals = (Globals)login.getApplication();
		AlertDialog.Builder builder = new AlertDialog.Builder(login);
     	builder.setMessage("Sila hubungi Master atau contact di "+globals.getSupportPhone()+" untuk register");
	    builder.setNegativeButton("Kembali", new RegisterDialogCancelListener(this));

	 	builder.setCancelable(true);
	 	

	 	AlertDialog alertDialog= builder.create();
	 	alertDialog.show();
		
	}
}
