/*
 * Submit button handler installed by IsiPlnFragment.onCreateView; each press calls submitIsiPulsa.
 */
package com.callevia.callevia;

import android.view.View;

@SuppressWarnings("rawtypes")
class PlnSubmitClickListener implements View.OnClickListener {
    final IsiPlnFragment fragment;

    PlnSubmitClickListener(IsiPlnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitIsiPulsa();
    }

}
