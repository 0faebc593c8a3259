/*
 * Input filter for a CekTagihan2 field that swaps a chunk holding any non-alphanumeric character
 * for a dash.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class CekTagihanDashFilter implements InputFilter {
    final CekTagihan2 cekTagihan;

    CekTagihanDashFilter(CekTagihan2 cekTagihan) {
        this.cekTagihan = cekTagihan;
    }

    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        for (int i = start; i < end; ++i) {
            // One bad character replaces the whole inserted chunk: pasting "ab c" gives "-", while
            // typing "a" returns null and keeps it.
            if (!Character.isLetterOrDigit(charSequence.charAt(i))) {
                return "-";
            }
        }
        return null;
    }
}
