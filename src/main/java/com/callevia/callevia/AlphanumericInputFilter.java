/*
 * Accepts an inserted chunk of text only if every character in it is a letter or digit, so a field
 * using this filter cannot take symbols or spaces.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class AlphanumericInputFilter implements InputFilter {
	final IsiPulsaInt2 isiPulsaInt2;

	AlphanumericInputFilter(IsiPulsaInt2 isipulsaint) {
		super();
		isiPulsaInt2 = isipulsaint;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		for (int index = start; index < end; index++) {
			if (!Character.isLetterOrDigit(source.charAt(index))) {
				// Returning an empty string drops the whole inserted chunk, so pasting "ab-1"
				// inserts nothing at all.
				return "";
			}
		}
		return null;
	}
}
