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
	final IsiPlnFragment task;

	PlnPriceListTask(IsiPlnFragment task) {
		this.task = task;
	}

	protected String requestPriceList(String... urls) {

		return task.postPhoneForPriceList((String) urls[0], (String) urls[1]);

	}

	protected void handlePriceList(String response) {
		// Dismissed first, so the dialog closes even when the response fails to parse.
		progressDialog.dismiss();

		try {
			JSONObject mainJObject = new JSONObject(response);
			task.priceList = new JSONArray(mainJObject.getString("pricelist"));
			String previous = null;
			String operator = null;
			// Same grouping rule as loadOperators: only consecutive repeats of operator_id
			// collapse.
			for (int i = 0; i < task.priceList.length(); i++) {

				JSONObject price = task.priceList.getJSONObject(i);

				if (i == 0) {
					operator = price.getString("operator_id");
					task.operators.add(price.getString("operator_id"));
				} else {
					previous = operator;

					if (!previous.equals(price.getString("operator_id"))) {
						task.operators.add(price.getString("operator_id"));
					}
					operator = price.getString("operator_id");
				}
			}

			Globals global = (Globals) task.getActivity().getApplication();
			// Reached only after parsing succeeded, so an empty or broken response is never cached
			// and the next load fetches again.
			global.setPlnPriceList(response);

			ArrayAdapter dataAdapter = new ArrayAdapter(task.getActivity(),
					android.R.layout.simple_spinner_item, task.operators);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			task.operatorSpinner.setAdapter(dataAdapter);
			task.bindOperatorSelection();

		} catch (Exception e) {
			Log.d("CekSaldo1", e.getLocalizedMessage());
			Toast.makeText(task.getActivity().getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... urls) {
		return this.requestPriceList((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object response) {
		this.handlePriceList((String) response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(task.getActivity());
		progressDialog.setMessage("Loading..Mengambil data dari server");
		progressDialog.setIndeterminate(false);
		// Not cancelable, so the user is blocked until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
