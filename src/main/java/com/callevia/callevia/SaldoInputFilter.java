/*
 * Keeps inserted balance-screen text only when every character is a letter or digit; one bad
 * character drops the whole chunk.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class SaldoInputFilter implements InputFilter {
	final CekSaldo cekSaldo;

	SaldoInputFilter(CekSaldo cekSaldo) {
		super();
		this.cekSaldo = cekSaldo;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		for (int index = start; index < end; index++) {
			if (!Character.isLetterOrDigit(source.charAt(index))) {
				return "";
			}
		}
		return null;
	}
}
