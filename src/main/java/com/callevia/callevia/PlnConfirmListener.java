/*
 * Ok handler of IsiPlnFragment's confirmation dialog. For each priceList row it rebuilds the label
 * with the Globals currency prefix. Each row whose operator id and label both equal the captured
 * selections starts a PlnSubmitTask with that row's pulsa_code. The PIN and target phone come from
 * the fragment when Ok is pressed.
 */
package com.callevia.callevia;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class PlnConfirmListener implements DialogInterface.OnClickListener {
    final IsiPlnFragment fragment;
    private final Globals global;
    private final String operatorSelected;
    private final String nominalSelected;
    private final String ownPhone;
    private final String regId;
 
    PlnConfirmListener(IsiPlnFragment fragment, Globals global, String operatorSelected, String nominalSelected, String ownPhone, String regId) {
        this.fragment =  fragment;
        this.global = global;
        this.operatorSelected = operatorSelected;
        this.nominalSelected = nominalSelected;
        this.ownPhone = ownPhone;
        this.regId = regId;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	for(int i=0;i< fragment.priceList.length() ; i++) {
    		try{
    			JSONObject price = fragment.priceList.getJSONObject(i);
    			
    			// This must produce the exact text of the selected label, or no row matches and
    			// the click sends nothing.
    			String nominal = price.getString("pulsa_nominal")+" - "+"( Harga :"+global.getCurrencyPrefix()+Double.parseDouble(price.getString("pulsa_price"))+" )";
    			if(operatorSelected.equals(price.getString("operator_id")) && nominalSelected.equals(nominal)) {
    				// The order matches postPulsaRequest's parameters: url, own phone, raw PIN,
    				// target phone, code, regId, source.
    				new PlnSubmitTask(fragment).execute(new String[]{global.getBaseUrl()+"/apito/m_isipulsa.php",
    						ownPhone,
    						fragment.pinInput.getText().toString(),
    						fragment.phoneInput.getText().toString(),
    						price.getString("pulsa_code"),
    						regId, "N-android"});
    			    
    			}

    		}
    		catch(JSONException e) {
    			e.printStackTrace();
    		}
    	}
    }
}
