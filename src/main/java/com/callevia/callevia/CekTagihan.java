/*
 * Bill check screen that places a MenuFragment in the your_placeholder container. Aside from that
 * fragment, it supplies the shared main options menu. Most entries open another screen and finish
 * this one; the report entry opens the base URL plus "/login" in a browser without finishing.
 * Logout wipes the session values in Globals before showing Splash.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

public class CekTagihan extends AppCompatActivity {
    /**
     * Back closes this screen through finish().
     */
    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_tagihan);
        // A new MenuFragment is placed on a fresh start; a recreated screen keeps the one restored
        // from its saved state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            MenuFragment fragment = new MenuFragment();
            fragmentTransaction.add(R.id.your_placeholder, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Uses the same main menu resource as the other screens; returning true makes it visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every recognised id returns true after acting, telling the framework the selection was
     * handled; other ids go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent();
        switch (item.getItemId()) {
            // Closing is all Home does; the previous activity in the task becomes visible.
            case R.id.action_Home:
                finish();
                return true;
            case R.id.action_Notifikasi:
                startActivity(new Intent(this, Notifikasi.class));
                finish();
                return true;
            case R.id.action_PulsaInt:
                startActivity(new Intent(this, IsiPulsaInt.class));
                finish();
                return true;
            // Choosing this screen again replaces it with a new instance, which gets a new
            // MenuFragment because it starts without saved state.
            case R.id.action_CekTagihan:
                startActivity(new Intent(this, CekTagihan.class));
                finish();
                return true;
            case R.id.action_CekSaldo:
                startActivity(new Intent(this, CekSaldo.class));
                finish();
                return true;
            case R.id.action_IsiDeposit:
                startActivity(new Intent(this, IsiDeposit.class));
                finish();
                return true;
            case R.id.action_KonfirmasiDeposit:
                startActivity(new Intent(this, KonfirmasiDeposit.class));
                finish();
                return true;
            // Left running so that Back from the browser lands here again.
            case R.id.action_Laporan:
                Globals app = (Globals) getApplication();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getBaseUrl() + "/login"));
                startActivity(browserIntent);
                return true;
            case R.id.action_Bantuan:
                startActivity(new Intent(this, Bantuan.class));
                finish();
                return true;
            case R.id.action_GantiPIN:
                startActivity(new Intent(this, GantiPIN.class));
                finish();
                return true;
            case R.id.action_Notifikasi2:
                startActivity(new Intent(this, Notifikasi.class));
                finish();
                return true;
            // Logout clears the phone number, registration id and token before returning to
            // Splash.
            case R.id.action_Logout:
                ((Globals) getApplication()).setPhoneNumber(null);
                ((Globals) getApplication()).setRegId(null);
                ((Globals) getApplication()).setSessionToken(null);
                startActivity(new Intent(this, Splash.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
