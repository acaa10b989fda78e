/*
 * Loads a category list from the data cache off the UI thread and shows it in the select screen's
 * list. Progress is shown and hidden through the screen's showProgress and hideProgress, keyed by
 * this task. On code 0 the categories are replaced, filtered with "1", and the list gets a new
 * adapter over itemNames. A null result toasts a network error; any other code shows both a toast
 * and an error dialog.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.Collection;

/**
 * 获取所有金额
 * 
 * 
 */
class FetchAmountTask extends AsyncTask<Integer, Integer, Result> {
    final PublicSelectAct activity;

    FetchAmountTask(PublicSelectAct activity) {
        this.activity = activity;
    }

    protected Result fetchAmount(Integer... params) {
        // Any exception from the cache is logged and reported as a null result, which becomes the
        // network-error toast.
        Result result = null;
        try {
            result = activity.appData.getDataCache().loadCompanies();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return result;
    }

    protected void showAmountResult(Result result) {
        super.onPostExecute(result);

        // 隐藏进度条
        activity.hideProgress(this);

        // 处理结果
        if (result == null) {
            activity.showToast("网络连接错误，请重新连接(获取金额)");
        } else if (result.getCode() == 0) {
            // clear followed by addAll replaces the categories, so a repeated load does not add
            // them twice.
            activity.categories.clear();
            activity.categories.addAll((Collection) result.getData());
            // The filter runs before the adapter is created over itemNames.
            activity.filterCategory("1");

            //  显示选择箱
            activity.adapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_expandable_list_item_1,
                    activity.itemNames);
            activity.listView.setAdapter(activity.adapter);
        } else {
            // 弹出警告
            activity.showToast(result.getMessage());

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("错误警告");
            builder.setMessage(result.getMessage());
            builder.setPositiveButton("确认", new AmountErrorClickListener(this));
            builder.create();
            builder.show();
        }
    }

    @Override
    protected Result doInBackground(Integer... params) {
        return fetchAmount(params);
    }

    @Override
    protected void onCancelled() {
        // Clears the screen's loadTask reference on cancel, because onPostExecute does not run in
        // that case.
        super.onCancelled();

        // 置空
        activity.loadTask = null;
    }

    @Override
    protected void onPostExecute(Result result) {
        showAmountResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //  显示进度条
        activity.showProgress(this);
    }

}
