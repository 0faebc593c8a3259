/*
 * On the confirm button, scans the pulsa screen's price list for entries matching the chosen
 * operator and the displayed nominal label, and starts a PulsaRequestTask for each match.
 * Operator, label, user name and gcm id are fixed at construction; the PIN and destination phone
 * are read from the screen fields at click time.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class PulsaConfirmListener implements DialogInterface.OnClickListener {

	final IsiPulsaInt2 isiPulsaInt2;
	private final String operatorId;
	private final Globals globals;
	private final String nominal;
	private final String userName;
	private final String gcmId;

	PulsaConfirmListener(IsiPulsaInt2 isipulsaint, Globals globals,
			String operatorId, String nominal, String userName, String gcmId) {
		super();
		this.isiPulsaInt2 = isipulsaint;
		this.globals = globals;
		this.operatorId = operatorId;
		this.nominal = nominal;
		this.userName = userName;
		this.gcmId = gcmId;
	}

	public void onClick(DialogInterface dialog, int which) {

		for (int index = 0; index < isiPulsaInt2.priceList.length(); index++) {

			JSONObject c;
			try {
				c = isiPulsaInt2.priceList.getJSONObject(index);
				// Rebuilds the shown label: nominal 10, prefix P and price "5" give "10 - ( Harga
				// :P5.0 )", since the price goes through Double; it must equal nominal exactly.
				String nominalCheck = c.getString("pulsa_nominal") + " - ( Harga :"
						+ globals.getCurrencyPrefix()
						+ Double.parseDouble(c
								.getString("pulsa_price")) + " )";

				// Every matching entry starts its own request; a JSON error on one entry is
				// printed and the scan moves to the next.
				if (operatorId.equals(c.getString("operator_id")) && nominal.equals(nominalCheck))
					new PulsaRequestTask(isiPulsaInt2).execute(new String[]{globals.getBaseUrl() + "/apito/m_isipulsa.php",
							userName, isiPulsaInt2.pinField.getText().toString(),
							isiPulsaInt2.phoneField.getText().toString(), c
									.getString("pulsa_code"), gcmId, "N-android"});

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
