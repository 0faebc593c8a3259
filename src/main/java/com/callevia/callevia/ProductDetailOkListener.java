package com.callevia.callevia;

import android.content.DialogInterface;

/**
 * Click handler that does nothing, leaving the AlertDialog to close after the press as usual.
 */
class ProductDetailOkListener implements DialogInterface.OnClickListener {
	final ProductDetail detail;

	ProductDetailOkListener(ProductDetail productdetail) {
		super();
		detail = productdetail;
	}

	public void onClick(DialogInterface dialog, int which) {
		
               
		
	}
}
