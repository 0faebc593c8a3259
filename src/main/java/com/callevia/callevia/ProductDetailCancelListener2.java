/*
 * Dialog click handler holding a ProductDetail reference; its onClick body is empty, so a click
 * does nothing here.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class ProductDetailCancelListener2 implements DialogInterface.OnClickListener {
    final ProductDetail productDetail;

    ProductDetailCancelListener2(ProductDetail detail) {
        productDetail = detail;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
