/*
 * Lists three country services and opens IsiPulsaInt2 with an id extra naming the tapped country;
 * showRateDialog builds a cancelable dialog with rate and decline buttons. The adapter is set in
 * onCreateView before the default list view is built, and the tapped row position decides which
 * extra is sent.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ServiceListFragment extends ListFragment {

	/**
	 * Row order matters: positions 0, 1 and 2 map to the ids malaysia, singapore and philipines.
	 */
	String[] items = new String[]{"Malaysia", "Singapore", "Philipines"};
	@Override	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setListAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Separate ifs, but a position matches at most one branch; positions with no branch do
		// nothing.
		if(position==0){
			Intent mainToIsiPulsa = new Intent(getActivity(),IsiPulsaInt2.class);
			mainToIsiPulsa.putExtra("id", "malaysia");
			startActivity(mainToIsiPulsa);
		}if(position==1){
			Intent mainToIsiPulsa = new Intent(getActivity(),IsiPulsaInt2.class);
			mainToIsiPulsa.putExtra("id", "singapore");
			startActivity(mainToIsiPulsa);
		}if(position==2){
			Intent mainToIsiPulsa = new Intent(getActivity(),IsiPulsaInt2.class);
			mainToIsiPulsa.putExtra("id", "philipines");
			startActivity(mainToIsiPulsa);
		}if(position==3){
			showRateDialog();
		}
	}
	

    /**
     * Builds the dialog on the hosting activity from getActivity(), so it should only be called
     * while the fragment is attached.
     */
    public void showRateDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setMessage("Oops, Fitur ini masih dikembangkan. \n" +
    				  "Suka menggunakan Nusapay" +
    				"? Ayo, bantu Rate aplikasi kami" +
 					" di Google Play Store. Terimakasih atas dukungan anda!  ");
 	// The rate button's RateAppListener receives this fragment; the decline button's handler has
 	// an empty body.
 	builder.setPositiveButton("Rate Sekarang", new RateAppListener(this));
 	builder.setNegativeButton("Tidak", new RateDialogCancelListener(this));

 	 
 	builder.setCancelable(true);
 	

 	AlertDialog alertDialog= builder.create();
 	alertDialog.show();
    	
    }

}
