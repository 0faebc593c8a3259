/*
 * Input filter for RegsiterAgen that rejects an inserted chunk outright when any character in it
 * is neither a letter nor a digit.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class RegisterAgenAlphanumericFilter implements InputFilter {
    final RegsiterAgen registerAgen;

    RegisterAgenAlphanumericFilter(RegsiterAgen registerAgen) {
        super();
        this.registerAgen = registerAgen;
    }

    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; ++i) {
            if (!Character.isLetterOrDigit(charSequence.charAt(i))) {
                // Returning "" drops the whole chunk, so pasting "ab1!" inserts nothing; null
                // keeps input unchanged.
                return "";
            }
        }
        return null;
    }
}
