/*
 * Dialog button handler that opens the IsiDeposit activity from the submit task's fragment;
 * IsiPulsaSubmitTask attaches it to its deperr dialog.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;

@SuppressWarnings("rawtypes")
class IsiPulsaDepositListener implements DialogInterface.OnClickListener{
    final IsiPulsaSubmitTask task;

    IsiPulsaDepositListener(IsiPulsaSubmitTask task) {
        this.task =  task;
    }


    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	Intent k = new Intent(task.fragment.getActivity(), IsiDeposit.class);
    	task.fragment.startActivity(k);
    }
}
