/*
 * Positive-button handler for the top-up dialog. It finds the price-list row whose operator_id and
 * label match the chosen values, then starts an IsiGamesTask that posts the purchase.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmClickListener implements DialogInterface.OnClickListener { 
	final IsiGamesFragment fragment;
	private final String operator;
	private final String nominal;
	private final String no_pengirim;
	private final String regid;
	 private final Globals globals;
	
	ConfirmClickListener(IsiGamesFragment fragment, Globals globals,String operator, String nominal, String no_pengirim, String regid ) {
		this.fragment = fragment;
		this.globals = globals;
		this.operator = operator;
		this.nominal = nominal;
		this.no_pengirim= no_pengirim;
		this.regid= regid;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
    	// The label is rebuilt exactly as populateNominals builds it; if the two formats differ,
    	// no row matches and nothing is sent. A task starts for each matching row.
    	for(int i = 0; i < fragment.priceList.length(); i++){
			try {
				JSONObject aObj = fragment.priceList.getJSONObject(i);
				
				String p_nominal = aObj.getString("pulsa_nominal") + " - ( Harga :" + globals.getCurrencyPrefix() + Double.parseDouble(aObj.getString("pulsa_price")) + " )";
			   if(operator.equals(aObj.getString("operator_id")) && nominal.equals(p_nominal)){
				   // Arguments are the endpoint, sender number, PIN text, target number, the row's
				   // pulsa_code, the registration id and a fixed source tag.
				   new IsiGamesTask(fragment).execute(new String[]{globals.getBaseUrl()+"/apito/m_isigames.php", no_pengirim, fragment.pinInput.getText().toString(),fragment.hpInput.getText().toString(), aObj.getString("pulsa_code") , regid, "N-android"});
				   }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    		
    	}
	}
}
