/*
 * Input filter for TransferDeposit that throws away an inserted chunk containing any character
 * besides letters and digits.
 */
package com.callevia.callevia;

import android.text.InputFilter;
import android.text.Spanned;

class TransferDepositAlphanumericFilter implements InputFilter {
    final TransferDeposit transferDeposit;

    TransferDepositAlphanumericFilter(TransferDeposit transfer) {
        transferDeposit = transfer;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; ++i) {
            if (!Character.isLetterOrDigit(source.charAt(i))) {
                // Returning "" rejects the full insertion, so pasting "10.000" adds nothing; null
                // keeps text as typed.
                return "";
            }
        }
        return null;
    }

}
