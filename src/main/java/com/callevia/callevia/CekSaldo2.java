/*
 * Shows the balance passed in the "deposit" extra, formatted as a whole number with dots between
 * thousands and preceded by the currency prefix from Globals. The extra must hold text that
 * Double.parseDouble accepts. Its options menu works as on the other screens, except that Logout
 * leaves the registration id in place.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CekSaldo2 extends AppCompatActivity {
    TextView textView;

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_saldo2);
        // The starting intent must carry extras with a "deposit" string for this read to succeed.
        String value = getIntent().getExtras().getString("deposit");
        // The pattern has no fraction digits, so the value is rounded to a whole number using the
        // default half-even rounding: 1500.75 shows as 1.501, and 2.5 shows as 2.
        DecimalFormat formatter = new DecimalFormat("#,##0");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        symbols.setMonetaryDecimalSeparator(',');
        // Grouping is forced to a dot whatever the device locale, so 1234567 formats as 1.234.567.
        symbols.setGroupingSeparator('.');
        formatter.setDecimalFormatSymbols(symbols);
        Globals globals = (Globals) getApplication();
        // For a deposit of "250000" and a prefix of "Rp", the text reads "Saldo Anda :Rp250.000".
        this.textView = (TextView) findViewById(R.id.textView1);
        // The currency prefix is joined directly to the formatted amount with no separator between them.
        this.textView.setText("Saldo Anda :" + globals.getCurrencyPrefix() + formatter.format(Double.parseDouble(value)));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Switches on the item id. The case order differs from the other screens but has no effect,
     * since each id matches at most one case.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent();
        switch (item.getItemId()) {
            case R.id.action_Home:
                // Home simply closes the balance view and shows the activity below it.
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
            // The browser link is opened while this screen stays in place.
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
            // Logout on this screen clears the phone number and token before returning to
            // Splash.
            case R.id.action_Logout:
                ((Globals) getApplication()).setPhoneNumber(null);
                ((Globals) getApplication()).setSessionToken(null);
                startActivity(new Intent(this, Splash.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
