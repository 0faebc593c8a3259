package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Click handler with an empty body; its button only closes the dialog as AlertDialog buttons do.
 */
class ProductDetailCancelListener implements DialogInterface.OnClickListener {
	final ProductDetail detail;

	ProductDetailCancelListener(ProductDetail productdetail) {
		super();
		detail = productdetail;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
