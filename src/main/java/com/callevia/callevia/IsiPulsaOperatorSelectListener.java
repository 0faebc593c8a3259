package com.callevia.callevia;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reloads the nominal list whenever the operator changes. The item text is the operator_id.
 */
public class IsiPulsaOperatorSelectListener implements AdapterView.OnItemSelectedListener{
    final IsiPulsaFragment fragment;

    public IsiPulsaOperatorSelectListener(IsiPulsaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        String selected = parent.getItemAtPosition(pos).toString();
        // Relies on the fragment's price list being loaded before this listener is bound.
        fragment.populateNominals(selected);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
