package com.callevia.callevia;

import android.view.View;

/**
 * Reload button handler. It re-runs the fragment's price list loading.
 */
@SuppressWarnings("rawtypes")
class IsiPulsaReloadClickListener implements View.OnClickListener {
    final IsiPulsaFragment fragment;

    IsiPulsaReloadClickListener(IsiPulsaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadPricelist();
    }

}
