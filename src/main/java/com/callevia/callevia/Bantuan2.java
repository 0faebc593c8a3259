/*
 * Loads one help text from the server, chosen by the "id" extra of the starting intent. The values
 * about, syarat and contact each start a FaqLoadTask on the base URL's getfaq.php, passing the
 * same id as the query. Any other id starts no task. fetchContent performs a blocking HTTP GET and
 * returns the body as one string.
 */
package com.callevia.callevia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Bantuan2 extends AppCompatActivity {
    TextView textView;

    /**
     * Returns the response body only on status 200. On any other status, or on an exception, it
     * logs and returns what was read so far, which is empty unless the failure struck mid-read.
     */
    public String fetchContent(String urlString) {
        StringBuilder sb = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(urlString);
        try {
            HttpResponse execute = client.execute(httpGet);
            if (execute.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream content = execute.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                // Lines are appended without their line breaks, so a body of "a" and "b" on two
                // lines comes back as "ab".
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
            // Runs on success and failure alike and releases the client's connections; each call
            // builds its own client.
            client.getConnectionManager().shutdown();
        }
        return sb.toString();
    }

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getExtras().getString("id");
        Globals app = (Globals) getApplication();
        // The id is matched exactly and case-sensitively; "About" would start no task.
        if (id.equals("about")) {
            new FaqLoadTask(this).execute(new String[]{app.getBaseUrl() + "/apito/getfaq.php?id=about"});
        } else if (id.equals("syarat")) {
            new FaqLoadTask(this).execute(new String[]{app.getBaseUrl() + "/apito/getfaq.php?id=syarat"});
        } else if (id.equals("contact")) {
            new FaqLoadTask(this).execute(new String[]{app.getBaseUrl() + "/apito/getfaq.php?id=contact"});
        }
        setContentView(R.layout.activity_bantuan2);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bantuan2, menu);
        return true;
    }
}
