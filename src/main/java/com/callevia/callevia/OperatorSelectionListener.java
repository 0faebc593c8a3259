package com.callevia.callevia;

import android.view.View;
import android.widget.AdapterView;

/**
 * When a spinner item is chosen, its text is passed as the operator id to loadNominalSpinner, so
 * the nominal choices follow the selected operator. Clearing the selection does nothing.
 */
public class OperatorSelectionListener implements AdapterView.OnItemSelectedListener {
	final IsiPulsaInt2 isiPulsaInt2;

	public OperatorSelectionListener(IsiPulsaInt2 isipulsaint) {
		super();
		isiPulsaInt2 = isipulsaint;
	}

@Override
public void onItemSelected(AdapterView parent, View view, int position,
		long id) {
	String operatorId = parent.getItemAtPosition(position).toString();
	isiPulsaInt2.loadNominalSpinner(operatorId);
		
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
		
	}

}
