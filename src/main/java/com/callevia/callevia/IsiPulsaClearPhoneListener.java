/*
 * Dialog button handler that reaches the fragment through the submit task and clears its
 * phoneInput; IsiPulsaSubmitTask uses it for the Kembali button.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

@SuppressWarnings("rawtypes")
class IsiPulsaClearPhoneListener implements DialogInterface.OnClickListener{
    final IsiPulsaSubmitTask task;

    IsiPulsaClearPhoneListener(IsiPulsaSubmitTask task) {
        this.task =  task;
    }


    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	task.fragment.phoneInput.setText("");
    }
}
