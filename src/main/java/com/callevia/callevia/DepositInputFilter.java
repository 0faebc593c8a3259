/*
 * Does the same check as AlphanumericFilter for the deposit screen: an insertion with any
 * non-letter or non-digit is dropped whole, and null accepts it.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class DepositInputFilter implements InputFilter  {

	DepositInputFilter(IsiDeposit isiDeposit) {
		this.isiDeposit = isiDeposit;
	}

	final IsiDeposit isiDeposit;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {

		for (int i = start; i < end; i++) {
			if (!Character.isLetterOrDigit(source.charAt(i))) {
				return "";
			}
		}

		return null;
	}

}
