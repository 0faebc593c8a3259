package com.callevia.callevia;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

public class Splash extends android.support.v4.app.FragmentActivity {
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_splash);


		// login button
		TextView loginButton = (TextView) findViewById(R.id.button_login);

		loginButton.setOnClickListener(new SplashLoginClickListener(this));

		TextView registerButton = (TextView) findViewById(R.id.button_register);

		registerButton.setOnClickListener(new SplashContactClickListener(this));
		
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// register with GCM when no registration id is stored yet
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		
		// keep the registration id in the application state
		String regId = GCMRegistrar.getRegistrationId(this);
		Globals globals = (Globals) getApplication();
		// Later screens read the id from GCMRegistrar again rather than from this copy.
		globals.setRegId(regId);

	}
}
