/*
 * Hosts the city picker: onCreate binds the list view and starts LoadCityTask, and
 * CitySearchWatcher filters this activity's two adapters, which it reaches through the task.
 */
package com.callevia.callevia;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker. LoadCityTask fills the lists from the bundled city list; a tap returns the city
 * to the caller with result code 2 (extras "cityname" and "city_price").
 */
public class GetCity extends android.support.v7.app.AppCompatActivity {
	List<String> cityNames = new ArrayList<String>();
	List<String> cityDetails = new ArrayList<String>();
	ListView cityListView;
	ArrayAdapter<String> cityAdapter;
	ArrayAdapter<String> cityDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_city);

		cityListView = (ListView) findViewById(R.id.list_view);

		// LoadCityTask casts its parameters to String[], so an empty String[] is passed.
		new LoadCityTask(this).execute(new String[]{});
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult gives the caller the cancelled result instead of code 2, so
		// no city comes back.
		finish();
	}
}
