/*
 * Fills the city picker from a bundled JSON resource. The background step reads raw/citylist and
 * adds one display string and one detail string per city to GetCity's shared lists. onPostExecute
 * then builds an adapter over each list and shows the names. It also wires the tap listener and
 * the search listener. A progress dialog that cannot be cancelled covers the load.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadCityTask extends AsyncTask {
    private ProgressDialog progressDialog;

	LoadCityTask(GetCity getCity) {
		super();
		this.getCity = getCity;
	}

	final GetCity getCity;

    protected String loadCityList (String... params) {

        try {
            Globals r = (Globals) getCity.getApplication();
            InputStream is = getCity.getResources().openRawResource(R.raw.citylist);
            // The buffer is sized from available() and filled by one read, and the bytes are
            // decoded with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer);

            JSONObject jcitylist = new JSONObject(json);
            // The citylist value is read as a string and parsed again as an array.
            JSONArray cityList = new JSONArray(jcitylist.getString("citylist"));

            for (int i = 0; i < cityList.length(); i++) {
                JSONObject city = cityList.getJSONObject(i);
                // Names and details are appended together, so index i in both lists is the same
                // city. For example, city Bandung, province Jawa Barat, price 9000 and id 22 give
                // "Bandung- Jawa Barat" and "Bandung- Jawa Barat|9000~22".
                getCity.cityNames.add(city.getString("city") + "- " + city.getString("city_province"));
                getCity.cityDetails.add(city.getString("city") + "- " + city.getString("city_province") + "|" + city.getString("city_price") + "~" + city.getString("city_id"));

            }

        } catch (Exception e) {
            // Any error stops the loop, but the cities added before it stay in the lists.
            Log.d("GetCity", "a" + e.getLocalizedMessage());
        }

        // The result is always "yes", even after an error.
        return "yes";
    }

    // onPostExecute gets hit when loadCityList returns
    protected void showCityList (String response) {
        progressDialog.dismiss();

        try {

            getCity.cityListView = (ListView) getCity.findViewById(R.id.list_view);
            // The detail adapter is never attached to the list view. CityItemClickListener uses it
            // only to look up a detail string by position.
            getCity.cityDetailAdapter = new ArrayAdapter<String>(getCity, R.layout.city_list, R.id.city_name, getCity.cityDetails);
            getCity.cityAdapter = new ArrayAdapter<String>(getCity, R.layout.city_list, R.id.city_name, getCity.cityNames);

            getCity.cityListView.setAdapter(getCity.cityAdapter);

            EditText inputSearch = (EditText) getCity.findViewById(R.id.inputSearch);
            // Both listeners receive this task so they can reach GetCity and its adapters.
            getCity.cityListView.setOnItemClickListener(new CityItemClickListener(this));

            inputSearch.addTextChangedListener(new CitySearchWatcher(this));

        } catch (Exception e) {
            Log.d("Notifikasi", e.getLocalizedMessage());
        }

    }

	@Override
	protected Object doInBackground(Object... params) {
		return loadCityList((String[]) params);
	}

    @Override
    protected void onPostExecute(Object result) {
        showCityList((String)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(getCity);
        progressDialog.setMessage("Loading..Memuat daftar kota");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
