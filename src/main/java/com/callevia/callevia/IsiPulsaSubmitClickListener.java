/*
 * Button handler that forwards each press to IsiPulsaFragment.submitIsiPulsa; the fragment is its
 * only state.
 */
package com.callevia.callevia;

import android.view.View;

@SuppressWarnings("rawtypes")
class IsiPulsaSubmitClickListener implements View.OnClickListener {
    final IsiPulsaFragment fragment;

    IsiPulsaSubmitClickListener(IsiPulsaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitIsiPulsa();
    }

}
