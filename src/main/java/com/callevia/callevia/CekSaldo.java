/*
 * Balance check screen: the user types a PIN into a field guarded by a SaldoInputFilter, and
 * submitCekSaldo sends it on. When the device is offline, submitCekSaldo only shows a blocking
 * dialog. Otherwise it collects the stored phone number, the typed PIN and the GCM registration
 * id, and passes them with the m_cekdeposit URL to a CekSaldoTask. requestBalance performs a form
 * POST for those values and returns the raw response body. The options menu navigates like the
 * other screens.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CekSaldo extends AppCompatActivity {
    EditText inputPin;
    Globals parent = ((Globals) getApplication());
    /**
     * The filter receives this activity at construction and is attached to the PIN field in
     * onCreate.
     */
    InputFilter pinFilter = new SaldoInputFilter(this);
    TextView textView;

    /**
     * Takes its arguments in the same order as the array built in submitCekSaldo: URL, phone
     * number, PIN, registration id. Returns the body of a 200 response as one string with line
     * breaks removed, or an empty string when the status differs or the request throws before any
     * data is read.
     */
    public String requestBalance(String url_string, String user_id, String user_pin, String reg_id) {
        StringBuilder sb = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url_string);
        // The capacity of 1 is only an initial size; the list grows to hold the three fields added
        // below.
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        // the PIN is salted before it is encoded and sent
        String hashedPin = Globals.md5(user_pin + "PIN_SALT_PLACEHOLDER");
        // The server receives the form fields hp, pin and regid; the PIN goes out only in its
        // hashed form.
        nameValuePairs.add(new BasicNameValuePair("hp", user_id));
        nameValuePairs.add(new BasicNameValuePair("pin", hashedPin));
        nameValuePairs.add(new BasicNameValuePair("regid", reg_id));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            HttpResponse execute = client.execute(httpPost);
            if (execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream content = execute.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                while (true) {
                    String s = reader.readLine();
                    if (s == null) {
                        break;
                    }
                    sb.append(s);
                }
                content.close();
            } else {
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed", "" + e.getLocalizedMessage());
        } finally {
            // Connections are released whether the request succeeded, got another status, or
            // threw.
            client.getConnectionManager().shutdown();
        }
        return sb.toString();
    }

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cek_saldo);
        this.textView = (TextView) findViewById(R.id.textView1);
        // The prompt is set in code, replacing any text the layout gave textView1.
        this.textView.setText("Masukan Password\n");
        this.inputPin = (EditText) findViewById(R.id.input_pin);
        // setFilters replaces any filters declared for the field, leaving SaldoInputFilter as the
        // only one.
        this.inputPin.setFilters(new InputFilter[]{this.pinFilter});
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i = new Intent();
        switch (item.getItemId()) {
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
            // Opens the report login page outside the app and keeps this screen open underneath.
            case R.id.action_Laporan:
                Globals app = (Globals) getApplication();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getBaseUrl() + "/login"));
                startActivity(browserIntent);
                return true;
            case R.id.action_Notifikasi2:
                startActivity(new Intent(this, Notifikasi.class));
                finish();
                return true;
            case R.id.action_GantiPIN:
                startActivity(new Intent(this, GantiPIN.class));
                finish();
                return true;
            case R.id.action_Bantuan:
                startActivity(new Intent(this, Bantuan.class));
                finish();
                return true;
            // Clears the phone number, registration id and session token held in Globals, then
            // returns to Splash.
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

    /**
     * Does no network work itself; it only gathers values and hands them to CekSaldoTask in the
     * order URL, phone number, PIN, registration id.
     */
    public void submitCekSaldo(View v) {
        if (!new NetworkChecker(getApplicationContext()).isConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.no_internet);
            builder.setPositiveButton("Ok", new CekSaldoDismissListener(this));
            // With cancel disabled, Back or a touch outside does not dismiss the dialog; only the
            // Ok button, which has CekSaldoDismissListener attached, closes it.
            builder.setCancelable(false);
            builder.create().show();
            return;
        }
        Globals globals = (Globals) getApplication();
        String user_id = globals.getPhoneNumber().toString();
        this.inputPin = (EditText) findViewById(R.id.input_pin);
        String user_pin = this.inputPin.getText().toString();
        String reg_id = GCMRegistrar.getRegistrationId(this);
        new CekSaldoTask(this).execute(new String[]{globals.getBaseUrl() + "/apito/m_cekdeposit.php", user_id, user_pin, reg_id});
    }
}
