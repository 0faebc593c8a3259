/*
 * Cancel button handler of IsiPlnFragment's confirmation dialog; it clears the target phone field
 * so the number must be entered again.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

@SuppressWarnings("rawtypes")
class PlnCancelListener implements DialogInterface.OnClickListener{
    final IsiPlnFragment fragment;
    PlnCancelListener(IsiPlnFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	fragment.phoneInput.setText("");
    }

}
