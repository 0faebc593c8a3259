/*
 * Filter used on the PIN change screen. It rejects an insertion whole if any character is not a
 * letter or digit, and returns null to keep valid input unchanged.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class PinInputFilter implements InputFilter {

	PinInputFilter(GantiPIN gantiPin) {
		this.gantiPin = gantiPin;
	}

	final GantiPIN gantiPin;
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        for (int i = start; i < end; i++) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }

        return null;
    }
}
