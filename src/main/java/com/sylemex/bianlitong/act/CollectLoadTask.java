/*
 * Runs in three steps. onPreExecute shows a cancelable progress dialog. doInBackground fetches
 * cart items for the given id list through the data cache. onPostExecute then chooses between the
 * empty view, an error toast, and refilling collectAdapter. The action dispatcher decides whether
 * a result code counts as success; a rejected code shows the server message, and code 12 also
 * closes the screen. Cancelling through either the dialog or the task ends with the activity
 * finished.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the goods for lists[0] and fills the adapter, or shows the empty view.
 */
class CollectLoadTask extends AsyncTask<ArrayList, Void, Result> {
    Context context;
    ProgressDialog progressDialog;
    final CollectListAct activity;

    CollectLoadTask(CollectListAct activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Only lists[0] is read.
     */
    protected Result doInBackground(ArrayList... lists) {
        Result result = null;
        // An empty list skips the request and leaves result null, which shows the empty view
        // below.
        if (lists[0].size() != 0) {
            result = this.activity.appData.getDataCache().loadCartItems(lists[0]);
        }
        return result;
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        if (result == null) {
            this.activity.showNullView(this.activity.emptyView, R.drawable.default_favorite, R.string.collect_nulltext);
        } else if (!this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
            this.activity.showToast(result.getMessage());
            if (result.getCode() == 12) {
                this.activity.finish();
            }
        } else {
            // Hides an empty view left by an earlier empty load before items are shown.
            this.activity.goneDefaultLayout(this.activity.emptyView);
            // Clearing first makes a reload replace the list instead of appending to it.
            this.activity.collectAdapter.clear();
            this.activity.collectAdapter.addItems((List) result.getData());
            this.activity.collectAdapter.notifyDataSetChanged();
        }

    }

    protected void onCancelled() {
        super.onCancelled();
        // Takes the same steps as CollectLoadCancelListener: it cancels the activity's loadTask,
        // dismisses the dialog and finishes the screen.
        this.activity.loadTask.cancel(true);
        this.progressDialog.dismiss();
        this.activity.finish();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Cancelable is true, so back invokes CollectLoadCancelListener.
        this.progressDialog = ProgressDialog.show(this.context, "请稍候", "努力加载中", false, true, new CollectLoadCancelListener(this));
    }
}
