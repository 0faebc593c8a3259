/*
 * Confirm-button handler for bill payment. It builds the pay.php URL from the base URL, user id,
 * CekTagihan3's trId, the typed PIN and the registration id, then starts a PaymentTask with it.
 */
package com.callevia.callevia;

import android.content.DialogInterface;
import android.util.Log;

import java.net.URLEncoder;

class PayClickListener implements DialogInterface.OnClickListener {

	PayClickListener(CekTagihan3 cekTagihan, Globals globals, String userId, String regId) {
		this.cekTagihan = cekTagihan;
		this.globals = globals;
		this.userId = userId;
		this.regId = regId;
	}

	final CekTagihan3 cekTagihan;
	private final Globals globals;
	private final String userId;
	private final String regId;

	@Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Each value is URL-encoded as UTF-8, so a PIN of "12 34" is sent as "12+34".
            // String.valueOf turns a null id into the text "null".
            new PaymentTask(cekTagihan).execute(new String[]{this.globals.getBaseUrl() + "/apito/pay.php?user=" + URLEncoder.encode(String.valueOf(this.userId), "UTF-8") + "&id=" + URLEncoder.encode(String.valueOf(cekTagihan.trId), "UTF-8") +  "&pin=" + URLEncoder.encode(cekTagihan.pinInput.getText().toString(), "UTF-8") + "&regid=" + URLEncoder.encode(String.valueOf(this.regId), "UTF-8")});
        } catch (Exception e) {
            // If building the URL fails, the error is only logged and no PaymentTask is started.
            Log.d("IsiPulsa", e.getLocalizedMessage());
        }


    }
}
