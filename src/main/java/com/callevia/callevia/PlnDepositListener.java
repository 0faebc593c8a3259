/*
 * Isi Deposit button handler of PlnSubmitTask's deperr dialog; it starts the IsiDeposit activity
 * from the task's fragment.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;

@SuppressWarnings("rawtypes")
class PlnDepositListener implements DialogInterface.OnClickListener{
    final PlnSubmitTask task;

    PlnDepositListener(PlnSubmitTask task) {
        this.task =  task;
    }


    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	Intent k = new Intent(task.fragment.getActivity(), IsiDeposit.class);
    	task.fragment.startActivity(k);
    }
}
