/*
 * Negative-button handler for the low-balance dialog built by ProductOrderTask; its empty onClick
 * adds nothing to the button's own dismissal.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class ProductOrderCancelListener implements DialogInterface.OnClickListener {
    final ProductOrderTask orderTask;

    ProductOrderCancelListener(ProductOrderTask task) {
        orderTask = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
