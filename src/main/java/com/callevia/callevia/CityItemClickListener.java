/*
 * Returns the tapped city to the caller. It reads the display name and the detail string at the
 * same list position, then finishes GetCity with both.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements
        AdapterView.OnItemClickListener {

	CityItemClickListener(LoadCityTask loadCityTask) {
		task = loadCityTask;
	}

	final LoadCityTask task;

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
		Intent intent = new Intent();
		// Both adapters are read at the same position, so the name list and the detail list must
		// stay in step item for item.
		intent.putExtra("cityname", task.getCity.cityAdapter.getItem(position).toString());
		intent.putExtra("city_price", task.getCity.cityDetailAdapter.getItem(position).toString());
		// RESULT_CITY carries the cityname and city_price extras back to the activity that
		// started GetCity.
		task.getCity.setResult(ProductDetail.RESULT_CITY, intent);
		task.getCity.finish();
	}

}
