/*
 * On a dialog click, reads the phone, PIN and note fields and starts a ProductOrderTask that posts
 * an order to the shop_createorder endpoint.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.widget.EditText;

class ProductDetailOrderListener implements DialogInterface.OnClickListener {
    final ProductDetail productDetail;
    private final Globals globals;
    private final String userId;
    private final EditText hpField;
    private final EditText pinField;
    private final String productCode;
    private final EditText noteField;
    private final String extraCode;

    ProductDetailOrderListener(ProductDetail detail, Globals globals, String userId, EditText hpField, EditText pinField, String productCode, EditText noteField, String extraCode) {
        productDetail = detail;
        this.globals = globals;
        this.userId = userId;
        this.hpField = hpField;
        this.pinField = pinField;
        this.productCode = productCode;
        this.noteField = noteField;
        this.extraCode = extraCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The nine strings follow the exact order ProductOrderTask.requestOrder passes to
        // postOrder: URL, user id, phone, PIN, product id, price, product code, note, extra code;
        // the fields are read at click time, not when the listener was built.
        new ProductOrderTask(productDetail).execute(new String[]{globals.getBaseUrl() + "/apito/shop_createorder.php", userId, hpField.getText().toString(), pinField.getText().toString(), productDetail.productId, productDetail.productPrice, productCode, noteField.getText().toString(), extraCode});
    }
}
