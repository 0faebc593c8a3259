/*
 * Shows three fixed help topics in a list and opens Bantuan2 with an id extra naming the tapped
 * topic. The adapter is set in onCreateView before the default list view is built, and the tapped
 * row position alone picks the extra.
 */
package com.callevia.callevia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class HelpListFragment extends ListFragment {

	/**
	 * Row order matters: positions 0, 1 and 2 map to the ids about, syarat and contact.
	 */
	String[] items = new String[]{"Tentang Kami", "Syarat dan Ketentuan", "Hubungi Kami"};
	@Override	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setListAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The checks are separate ifs, but a position matches at most one; any other position does
		// nothing.
		if(position==0){
			Intent mainToBantuan = new Intent(getActivity(),Bantuan2.class);
			mainToBantuan.putExtra("id", "about");
			startActivity(mainToBantuan);
		}if(position==1){
			Intent mainToBantuan = new Intent(getActivity(),Bantuan2.class);
			mainToBantuan.putExtra("id", "syarat");
			startActivity(mainToBantuan);
		}if(position==2){
			Intent mainToBantuan = new Intent(getActivity(),Bantuan2.class);
			mainToBantuan.putExtra("id", "contact");
			startActivity(mainToBantuan);
		}
		
	}

}
