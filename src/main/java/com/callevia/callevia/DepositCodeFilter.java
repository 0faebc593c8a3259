/*
 * Filters deposit code input so an inserted chunk is kept only when all its characters are letters
 * or digits.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class DepositCodeFilter implements InputFilter {
	final KonfirmasiDeposit konfirmasiDeposit;

	DepositCodeFilter(KonfirmasiDeposit konfirmasideposit) {
		super();
		konfirmasiDeposit = konfirmasideposit;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		for (int index = start; index < end; index++) {
			if (!Character.isLetterOrDigit(source.charAt(index))) {
				// A single bad character rejects the whole insertion; null below keeps the input
				// unchanged.
				return "";
			}
		}
		return null;
	}
}
