/*
 * Shows a cancelable progress dialog and loads the gallery for one id through the data cache. It
 * then dismisses the dialog and either appends the pictures to imageAdapter or shows the server
 * message. The dispatcher decides whether the result code counts as success.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Result;

import java.util.List;

/**
 * Loads the show list for params[0] into imageAdapter. A failure shows the server message and keeps
 * the screen open.
 */
class GoodsPicturesLoadTask extends AsyncTask<String, Void, Result> {
    ProgressDialog progressDialog;
    final DetailGoodsShowAct activity;
    Context context;

    GoodsPicturesLoadTask(DetailGoodsShowAct activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Result doInBackground(String... params) {
        // Only params[0] is read.
        return this.activity.appData.getDataCache().loadGallery(params[0]);
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        if (this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
            // Pictures are added after whatever imageAdapter already holds.
            this.activity.imageAdapter.addItems((List) result.getData());
        } else {
            this.activity.showToast(result.getMessage());
        }

    }

    /**
     * Closing the screen on cancel is left to GoodsPicturesLoadCancelListener.
     */
    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Cancelable, so back runs GoodsPicturesLoadCancelListener.
        this.progressDialog = ProgressDialog.show(this.context, "请稍候", "努力加载中", false, true, new GoodsPicturesLoadCancelListener(this));
    }
}
