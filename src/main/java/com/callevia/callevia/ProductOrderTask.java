/*
 * Places a product order in the background for a ProductDetail activity and reacts to the
 * status.order value in the reply. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground forwards nine strings to ProductDetail.postOrder, and onPostExecute hands the
 * reply to showOrderResult, which closes the dialog and branches on the status. The deposit and
 * cancel listeners it creates keep a reference to this task to reach the activity.
 */
package com.callevia.callevia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class ProductOrderTask extends AsyncTask {
    /**
     * Created in onPreExecute and dismissed in showOrderResult, so it is valid only between those
     * two calls.
     */
    private ProgressDialog progressDialog;
    final ProductDetail productDetail;

    ProductOrderTask(ProductDetail detail) {
        super();
        productDetail = detail;
    }

    protected String requestOrder(String... as) {
        // Indexes 0 to 8 must line up with postOrder's parameter order; fewer than nine strings
        // throws ArrayIndexOutOfBoundsException.
        return productDetail.postOrder(as[0], as[1],as[2], as[3], as[4], as[5], as[6], as[7], as[8]);
    }

    protected void showOrderResult(String s) {
        progressDialog.dismiss();
        // Built before the try block but shown only in the deperr branch.
        AlertDialog.Builder cekpesan = new AlertDialog.Builder(productDetail);
        try {
            JSONObject jObject= new JSONObject(s);
            JSONObject jStatus = new JSONObject(jObject.getString("status"));
            // A status.order value matching none of the four cases leaves the screen as it is,
            // with only the progress dialog closed.
            if (jStatus.getString("order").equals("pinerr")) {
                Toast.makeText(productDetail.getBaseContext(), "PIN  yang Anda masukan Salah",Toast.LENGTH_SHORT).show();
            } else if(jStatus.getString("order").equals("deperr")){
                cekpesan.setMessage("Oops.. Saldo anda tidak cukup, Silahkan Isi Deposit terlebih dahulu");
                cekpesan.setPositiveButton("Isi Deposit", new ProductOrderDepositListener(this));
                cekpesan.setNegativeButton("Kembali", new ProductOrderCancelListener(this));
                cekpesan.setCancelable(true);
                cekpesan.create().show();
            } else if(jStatus.getString("order").equals("gcmerr")){
                Toast.makeText(productDetail.getBaseContext(), "Permintaan GAGAL. Anda telah login pada handphone lain, silahkan login kembali", Toast.LENGTH_LONG).show();
                productDetail.finish();
            } else if(jStatus.getString("order").equals("true")){
                Toast.makeText(productDetail.getBaseContext(), "Permintaan Pembelian Product berhasil, cek notifikasi", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(productDetail,Notifikasi.class);
                productDetail.startActivity(intent);
                productDetail.finish();
            }
        } catch (Exception e) {
            // A null or malformed response is caught here, logged and reported.
            Log.d("IsiPulsa", e.getLocalizedMessage());
            Toast.makeText(productDetail.getBaseContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs execute to be given a String[], as ProductDetailOrderListener does.
        return requestOrder((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showOrderResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(productDetail);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
