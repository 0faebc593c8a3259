package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Cancel clears only the target phone. The PIN and the selections stay.
 */
@SuppressWarnings("rawtypes")
class PlnCancelListener implements DialogInterface.OnClickListener{
    final IsiPlnFragment task;
    PlnCancelListener(IsiPlnFragment task) {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	task.phoneInput.setText("");
    }

}
