/*
 * Click handler for a ProductDetail dialog; onClick has no body, so clicking performs no action in
 * this class.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

class ProductDetailInfoListener implements DialogInterface.OnClickListener {
    final ProductDetail productDetail;

    ProductDetailInfoListener(ProductDetail detail) {
        productDetail = detail;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
