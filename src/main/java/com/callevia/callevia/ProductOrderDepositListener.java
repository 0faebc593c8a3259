/*
 * Positive-button handler for the low-balance dialog: it opens IsiDeposit and finishes the
 * ProductDetail activity reached through the task.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.content.Intent;

class ProductOrderDepositListener implements DialogInterface.OnClickListener {
    final ProductOrderTask orderTask;

    ProductOrderDepositListener(ProductOrderTask task) {
        orderTask = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent deposit = new Intent(orderTask.productDetail, IsiDeposit.class);
        orderTask.productDetail.startActivity(deposit);
        // Finishing ProductDetail means back from IsiDeposit does not return to the product.
        orderTask.productDetail.finish();
    }
}
