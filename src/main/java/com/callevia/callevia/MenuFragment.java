/*
 * List fragment that shows a two-entry menu. The first entry opens CekTagihan2 with the extra id
 * "about". The second opens the base URL's login page through ACTION_VIEW, so the system picks an
 * app to show it. showRateDialog builds a dialog that can be cancelled, and its buttons go to
 * RateNowClickListener and RateCancelClickListener.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MenuFragment extends ListFragment {

    String[] menuItems = {"Cek / Bayar Tagihan", "Donwload Struk Tagihan"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create an array adapter for the list view from the menu items
        setListAdapter(new ArrayAdapter<String>(
                inflater.getContext(),
                android.R.layout.simple_list_item_1,
                menuItems));

        // The adapter is set first, then the default ListFragment view is returned.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Positions match the indices in menuItems.
        if (position == 0) {
            Intent i = new Intent(getActivity(), CekTagihan2.class);
            i.putExtra("id", "about");
            startActivity(i);
        }

        if (position == 1) {
            Globals globals = (Globals) getActivity().getApplication();
            // The URL is getBaseUrl() followed by "/login".
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(globals.getBaseUrl() + "/login")));
        }

        if (position == 2) {
            showRateDialog();
        }
    }

    public void showRateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage("Oops, Fitur ini masih dikembangkan. \nSuka menggunakan ContohApp? Ayo, bantu Rate aplikasi kami di Google Play Store. Terimakasih atas dukungan anda!  ");
        alertDialogBuilder.setPositiveButton("Rate Sekarang", new RateNowClickListener(this));

        alertDialogBuilder.setNegativeButton("Tidak", new RateCancelClickListener(this));
        // Because the dialog can be cancelled, the back key closes it without calling either
        // button listener.
        alertDialogBuilder.setCancelable(true);

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }
}
