/*
 * Input filter that throws away an insertion if it holds any character that is not a letter or
 * digit.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericFilter implements InputFilter {

	AlphanumericFilter(CekTagihan3 cekTagihan) {
		this.cekTagihan = cekTagihan;
	}

	final CekTagihan3 cekTagihan;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                // Returning an empty string drops the whole inserted range, so pasting "ab-1"
                // inserts nothing, not "ab1". Returning null keeps the edit as typed.
                return "";
            }
        }

        return null;
    }


}
