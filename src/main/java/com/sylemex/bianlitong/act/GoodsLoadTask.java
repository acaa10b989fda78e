/*
 * Fetches the goods detail for params[0] behind a cancelable progress dialog. It then either binds
 * the detail to the detail screen, or shows a toast and closes that screen. Cancelling the dialog
 * cancels this task, and onCancelled also finishes the activity.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.GoodsDetail;
import com.sylemex.bianlitong.util2.Logger;

class GoodsLoadTask extends AsyncTask<String, Void, Result> {
    /**
     * Read only in onPreExecute, to host the progress dialog.
     */
    Context context;
    ProgressDialog progressDialog;
    final DetailGoodsAct activity;

    GoodsLoadTask(DetailGoodsAct activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Result doInBackground(String... params) {
        Result result = null;

        try {
            // Any exception here is logged and leaves the result null.
            result = this.activity.appData.getDataCache().loadGoodsDetail(params[0]);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return result;
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // A null result means the load threw or returned nothing; the screen shows a toast and
        // closes.
        if (result == null) {
            this.activity.showToast("未能查询到该商品");
            this.activity.finish();
        } else if (this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
            this.activity.bindProduct((GoodsDetail) result.getData());
        } else {
            // A rejected code shows the result's own message and closes the screen.
            this.activity.showToast(result.getMessage());
            this.activity.finish();
        }

    }

    protected void onCancelled() {
        super.onCancelled();
        this.progressDialog.dismiss();
        this.activity.finish();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.context, "请稍候", "努力加载中", false, true, new GoodsLoadCancelListener(this));
    }
}
