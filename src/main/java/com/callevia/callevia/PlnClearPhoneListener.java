/*
 * Kembali button handler of PlnSubmitTask's deperr dialog; it clears the fragment's target phone
 * field through the task.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

@SuppressWarnings("rawtypes")
class PlnClearPhoneListener implements DialogInterface.OnClickListener{
    final PlnSubmitTask task;

    PlnClearPhoneListener(PlnSubmitTask task) {
        this.task =  task;
    }


    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	task.fragment.phoneInput.setText("");
    }
}
