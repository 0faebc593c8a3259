package com.callevia.callevia;

import android.view.View;

/**
 * Submit button handler. It only opens the confirmation dialog.
 */
@SuppressWarnings("rawtypes")
class PlnSubmitClickListener implements View.OnClickListener {
    final IsiPlnFragment task;

    PlnSubmitClickListener(IsiPlnFragment task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.submitIsiPulsa();
    }

}
