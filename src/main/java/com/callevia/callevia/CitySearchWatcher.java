/*
 * Feeds every change of the search text to the filters of both city adapters that the picker
 * activity holds, so the two lists narrow together as the user types.
 */
package com.callevia.callevia;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list while the user types. The names and the details are filtered with the
 * same text: every detail starts with its name ("city- province|price~id"), so both lists keep
 * the same rows in the same order and a tapped position points at the same city in both.
 */
class CitySearchWatcher implements TextWatcher {
	/**
	 * Used only to reach the picker activity through its getCity field, where both adapters live.
	 */
	final LoadCityTask task;

	CitySearchWatcher(LoadCityTask loadCityTask) {
		super();
		task = loadCityTask;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		task.getCity.cityAdapter.getFilter().filter(s);
		task.getCity.cityDetailAdapter.getFilter().filter(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
