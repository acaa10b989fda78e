/*
 * Runs on the order detail screen behind a cancelable progress dialog whose cancel listener is
 * OrderDetailLoadCancelListener.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.InvoiceInfo;
import com.sylemex.bianlitong.model.Result;

/**
 * Loads the order detail for params[0] and hands it to DetailOrderAct.bindOrder. Failures
 * keep the screen open and show a toast.
 */
class OrderDetailLoadTask extends AsyncTask<String, Void, Result> {
    ProgressDialog progressDialog;
    final DetailOrderAct activity;
    Context context;

    OrderDetailLoadTask(DetailOrderAct activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Result doInBackground(String... params) {
        // The order id comes in as params[0], and the Result is passed unchanged to onPostExecute.
        return this.activity.appData.getDataCache().loadSalesOrderDetail(params[0]);
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // The data is cast to InvoiceInfo only after the dispatcher accepts the result code.
        if (this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
            this.activity.bindOrder((InvoiceInfo) result.getData());
        } else {
            this.activity.showToast(result.getMessage());
        }

    }

    /**
     * Adds nothing to AsyncTask's default; dismissing the dialog is left to the cancel listener.
     */
    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Shown as cancelable, with false as the indeterminate flag; the title and message come
        // from string resources through the passed context.
        this.progressDialog = ProgressDialog.show(this.context, this.context.getString(R.string.wait), this.context.getString(R.string.isloading), false, true, new OrderDetailLoadCancelListener(this));
    }
}
