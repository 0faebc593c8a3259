/*
 * On a dialog click, starts a StatusCheckTask for each priceList entry whose operator_id matches,
 * building the request URL from the base URL, user name, entered phone number, that entry's
 * pulsa_code and regId.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class CekTagihanInquiryListener implements DialogInterface.OnClickListener {
    final CekTagihan2 cekTagihan;
    private final String userName;
    private final String operatorId;
    private final Globals globals;
    private final String regId;

    CekTagihanInquiryListener(CekTagihan2 cekTagihan, String operatorId, Globals globals, String userName, String regId) {
        this.cekTagihan = cekTagihan;
        this.operatorId = operatorId;
        this.globals = globals;
        this.userName = userName;
        this.regId = regId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        for (int index = 0; index < cekTagihan.priceList.length(); ++index) {
            try {
                JSONObject item = cekTagihan.priceList.getJSONObject(index);
                // operatorId must not be null, since only JSONException is caught; two matching
                // entries start two separate requests.
                if (operatorId.equals(item.getString("operator_id"))) {
                    new StatusCheckTask(cekTagihan).execute(new String[]{globals.getBaseUrl() + "/apito/inq.php?user=" + userName + "&hp=" + cekTagihan.hpInput.getText().toString() + "&code=" + item.getString("pulsa_code") + "&regid=" + regId});
                }
            } catch (JSONException e) {
                // A JSONException on one entry only skips that entry; the loop goes on with the
                // next index.
                e.printStackTrace();
            }
        }
    }
}
