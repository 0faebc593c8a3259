/*
 * Hosts a ServiceListFragment inside the activity_bantuan layout and connects the shared main menu
 * to navigation between the app's screens. onCreate places the fragment into the your_placeholder
 * container. Each menu handler then does one of three things: starts another screen and finishes
 * this one, opens the report page in a browser, or clears the session and returns to Splash.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class IsiPulsaInt extends android.support.v7.app.AppCompatActivity {
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
	   Intent startIntent = new Intent();
	   int id = item.getItemId();
	   // Home only finishes, returning to whatever screen lies below this one on the back stack.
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
		   // Starts a fresh copy of this same activity and finishes the current one, which in
		   // effect reloads the screen.
		   startActivity(new Intent(this, IsiPulsaInt.class));
		   finish();
		   return true;
	   }
	   if (id == R.id.action_CekTagihan) {
		   startActivity(new Intent(this, CekTagihan.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_CekSaldo) {
		   startActivity(new Intent(this, CekSaldo.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_IsiDeposit) {
		   startActivity(new Intent(this, IsiDeposit.class));
		   finish();
		   return true;
	   }		
	   if (id == R.id.action_KonfirmasiDeposit) {
		   startActivity(new Intent(this, KonfirmasiDeposit.class));
		   finish();
		   return true;
	   }		
	   // Opens the base URL plus /login in an external viewer and, unlike the other items, does
	   // not finish this screen.
	   if (id == R.id.action_Laporan) {
		   Globals globals = ((Globals)getApplication());
		   Intent intent = new Intent(Intent.ACTION_VIEW, 
	               Uri.parse(globals.getBaseUrl()+"/login"));
		   startActivity(intent);
		   return true;
		   
	   }
	   if (id == R.id.action_Bantuan) { 
		   startActivity(new Intent(this, Bantuan.class));
		   finish();
		   return true;
	   }
	   if (id == R.id.action_GantiPIN) { 
		   startActivity(new Intent(this, GantiPIN.class));
		   finish();
		   return true;
	   }
	   
	   if (id == R.id.action_Notifikasi2) {
		   startActivity(new Intent(this, Notifikasi.class));
		   finish();
		   return true;
	   }
	   
	   // Clears the phone number, user name and session token held in Globals before going to
	   // Splash, so later screens do not see the old session.
	   if (id == R.id.action_Logout) {
		   Globals globals = ((Globals)getApplication());
		   globals.setPhoneNumber(null);
		   globals.setUserName(null);
		   globals.setSessionToken(null);
		   startActivity(new Intent(this, Splash.class));
		   finish();
		   return true;
	   }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_bantuan);
	    // A non-null bundle means the activity is being recreated and the fragment manager
	    // restores the fragment already added, so adding it again would stack a second copy.
	    if (savedInstanceState == null) {
	        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        transaction.add(R.id.your_placeholder, new ServiceListFragment());
	        transaction.commit();
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onBackPressed () {
		finish();
	}
}
