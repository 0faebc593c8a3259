/*
 * Runs the PLN price list load in three steps. onPreExecute shows a dialog the user can't cancel,
 * doInBackground posts through fragment.postPhoneForPriceList, and onPostExecute passes the reply
 * to handlePriceList. That method writes fragment.priceList and fragment.operators, sets the
 * adapter of operatorSpinner and calls bindOperatorSelection, so those fields must be initialised
 * and the fragment attached when the reply arrives.
 */
package com.callevia.callevia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the PLN price list off the main thread, then fills the operator spinner and caches the
 * response. Parameters are (url, phone).
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class PlnPriceListTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final IsiPlnFragment fragment;

	PlnPriceListTask(IsiPlnFragment fragment) {
		this.fragment = fragment;
	}

	protected String requestPriceList(String... urls) {

		// urls[0] is the endpoint and urls[1] is the phone number; an array with fewer than two
		// entries throws ArrayIndexOutOfBoundsException on the background thread.
		return fragment.postPhoneForPriceList(urls[0], urls[1]);

	}

	protected void handlePriceList(String response) {
		// Dismissed first, so the dialog closes even when the response fails to parse.
		progressDialog.dismiss();

		try {
			JSONObject mainJObject = new JSONObject(response);
			// The pricelist field is a string that holds JSON, so it is parsed again here.
			fragment.priceList = new JSONArray(mainJObject.getString("pricelist"));
			String previous = null;
			String operator = null;
			// Same grouping rule as loadOperators: only consecutive repeats of operator_id
			// collapse.
			for (int i = 0; i < fragment.priceList.length(); i++) {

				JSONObject price = fragment.priceList.getJSONObject(i);

				if (i == 0) {
					operator = price.getString("operator_id");
					fragment.operators.add(price.getString("operator_id"));
				} else {
					// previous is just the operator of the row before. For ids X, X, Y the list
					// gets X and then Y.
					previous = operator;

					if (!previous.equals(price.getString("operator_id"))) {
						fragment.operators.add(price.getString("operator_id"));
					}
					operator = price.getString("operator_id");
				}
			}

			Globals global = (Globals) fragment.getActivity().getApplication();
			// Reached only after parsing succeeded, so an empty or broken response is never cached
			// and the next load fetches again.
			global.setPlnPriceList(response);

			ArrayAdapter dataAdapter = new ArrayAdapter(fragment.getActivity(),
					android.R.layout.simple_spinner_item, fragment.operators);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			fragment.operatorSpinner.setAdapter(dataAdapter);
			// Runs last, once the spinner has its adapter.
			fragment.bindOperatorSelection();

		} catch (Exception e) {
			Log.d("CekSaldo1", e.getLocalizedMessage());
			Toast.makeText(fragment.getActivity().getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... urls) {
		// Needs a String[] passed to execute; raw varargs would otherwise arrive as an Object[]
		// and fail this cast.
		return this.requestPriceList((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object response) {
		this.handlePriceList((String) response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setMessage("Loading..Mengambil data dari server");
		progressDialog.setIndeterminate(false);
		// Not cancelable, so the user is blocked until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
