package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Empty click handler, so pressing its button simply lets the AlertDialog close on its own.
 */
class ProductDetailDismissListener implements DialogInterface.OnClickListener {
	final ProductDetail detail;

	ProductDetailDismissListener(ProductDetail productdetail) {
		super();
		detail = productdetail;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
