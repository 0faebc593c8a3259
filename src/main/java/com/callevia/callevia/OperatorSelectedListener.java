/*
 * Forwards each operator spinner selection to the fragment, which rebuilds the nominal spinner for
 * the chosen operator id; clearing the selection changes nothing.
 */
package com.callevia.callevia;

import android.view.View;
import android.widget.AdapterView;

public class OperatorSelectedListener implements AdapterView.OnItemSelectedListener {
	final IsiGamesFragment fragment;

    public OperatorSelectedListener(IsiGamesFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	    
    	fragment.populateNominals(parent.getItemAtPosition(pos).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
