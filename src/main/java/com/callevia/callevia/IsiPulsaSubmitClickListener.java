package com.callevia.callevia;

import android.view.View;

/**
 * Submit button handler for IsiPulsaFragment. It delegates to submitIsiPulsa.
 */
@SuppressWarnings("rawtypes")
class IsiPulsaSubmitClickListener implements View.OnClickListener {
    final IsiPulsaFragment task;

    IsiPulsaSubmitClickListener(IsiPulsaFragment task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.submitIsiPulsa();
    }

}
