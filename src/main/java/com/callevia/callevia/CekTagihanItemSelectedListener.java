/*
 * Spinner selection listener for CekTagihan2 whose callbacks are both empty, so choosing an item
 * or losing the selection runs no code here.
 */
package com.callevia.callevia;

import android.view.View;
import android.widget.AdapterView;

public class CekTagihanItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CekTagihan2 cekTagihan;

    public CekTagihanItemSelectedListener(CekTagihan2 cekTagihan) {
        this.cekTagihan = cekTagihan;
    }

    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView adapterView) {
    }
}
