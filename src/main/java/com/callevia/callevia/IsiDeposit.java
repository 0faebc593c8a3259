/*
 * Shows the deposit top-up layout and carries the same action-bar navigation as the other screens.
 * Each menu item starts its target screen and, except for the report link, finishes this one.
 * Logout clears session values in Globals and returns to Splash. The amount input filter is
 * created at construction and bound to this activity.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class IsiDeposit extends android.support.v7.app.AppCompatActivity {

	List depositItems = new ArrayList();
	List depositHistory = new ArrayList();

	
   @Override
	public void onBackPressed() {
    
	   finish();
		
	}
   
   
  @Override
protected void onCreate(Bundle savedInstanceState) {
		
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_isi_deposit);
	
}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returns true directly, so the inflated menu is always shown.
		return true;
	}
	
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action bar item clicks here.
		Intent intent = new Intent();
		
		int id = item.getItemId();
		
		// Home finishes this screen alone, falling back to the activity below it.
		if (id == R.id.action_Home) {
			 finish();
		  	return true;
		}

		if (id == R.id.action_Notifikasi) {
			startActivity(new Intent(this, Notifikasi.class));
			finish();
			return true;
		}
		
		if (id == R.id.action_PulsaInt) {
			startActivity(new Intent(this, IsiPulsaInt.class));
		  this.finish();
		return true;
	}
		

	if (id == R.id.action_CekTagihan) {
		startActivity(new Intent(this, CekTagihan.class));
		  this.finish();
	return true;
      }
	
	if (id == R.id.action_CekSaldo) {
		startActivity(new Intent(this, CekSaldo.class));
		  this.finish();
	return true;
     }
	
	// Choosing the deposit item here starts a fresh instance and discards this one along with any
	// input.
	if (id == R.id.action_IsiDeposit) {
		startActivity(new Intent(this, IsiDeposit.class));
		  this.finish();
	return true;
}
	if (id == R.id.action_KonfirmasiDeposit) {
		startActivity(new Intent(this, KonfirmasiDeposit.class));
		  this.finish();
	return true;
	  }

	// Opens the base URL plus /login through ACTION_VIEW and keeps this activity alive, unlike the
	// other items.
	if (id == R.id.action_Laporan) {
		 Globals myGlobalVars = (Globals) getApplication();
	
	      startActivity(
	    		  new Intent(
	        		Intent.ACTION_VIEW,
	        		Uri.parse(myGlobalVars.getBaseUrl()+"/login")
	        		  )
	        );
	      return true;
    }

	if (id == R.id.action_Bantuan) {
		startActivity(new Intent(this, Bantuan.class));
		  this.finish();
	return true;
     }
	
	if (id == R.id.action_Notifikasi2) {
		startActivity(new Intent(this, Notifikasi.class));
		this.finish();
		return true;
	}
	if (id == R.id.action_GantiPIN) {
		startActivity(new Intent(this, GantiPIN.class));
		  this.finish();
	return true;
}

	// Only these four session values are cleared; the user name, session ID and PIN fields keep
	// theirs.
	if (id == R.id.action_Logout) {
		 Globals myGlobalVars = (Globals) getApplication();
		 myGlobalVars.setPhoneNumber(null);
		 myGlobalVars.setPricelistJson(null);
		 myGlobalVars.setSessionToken(null);
		 myGlobalVars.setRegId(null);
		 startActivity(new Intent(this, Splash.class));
		  this.finish();
       return true;
      }
		
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Instance initializers run during construction, before onCreate, so this filter exists by the
	 * time the layout is set.
	 */
	InputFilter amountFilter = new DepositInputFilter(this);
}
