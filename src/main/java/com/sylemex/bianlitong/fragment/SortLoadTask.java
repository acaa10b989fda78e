/*
 * Fetches the category list off the main thread and, on success, resets SortFragment to its top
 * level: it clears the adapter, resets selectedSort, hides the back button, restores the title and
 * adds the root categories. The action dispatcher's answer for the result code picks the branch;
 * on failure the server message is shown as a toast.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.adapter.SortAdapter;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.model.Category;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.view.PullToRefreshListView;

import java.util.ArrayList;

class SortLoadTask extends AsyncTask<Integer, Void, Result> {

    final SortFragment fragment;

    SortAdapter adapter;
    PullToRefreshListView listView;
    AppData appData;

    SortLoadTask(SortFragment owner, AppData appData, SortAdapter adapter, PullToRefreshListView listView) {
        this.fragment = owner;
        this.adapter = adapter;
        this.listView = listView;
        this.appData = appData;
    }

    protected Result loadSorts(Integer... params) {
        return appData.getDataCache().loadSortList();
    }

    protected void handleResult(Result result) {
        super.onPostExecute(result);

        // result is used without a null check, so loadSortList must return a non-null Result.
        if (appData.getActionDispatcher().dispatch((BaseActivity) fragment.getActivity(), result.getCode())) {
            adapter.clearItems();
            fragment.selectedSort = new Category();
            fragment.backButton.setVisibility(View.GONE);
            fragment.titleView.setText(R.string.sort);
            // filterChildSorts ignores the data passed and reads the "SotrList" cache, so
            // loadSortList must have filled that cache.
            adapter.addItems(fragment.filterChildSorts((ArrayList) result.getData(), new Category()));
            listView.showRefreshComplete();
        } else {
            fragment.showToast(result.getMessage());
            // Both branches end the refresh indicator, whatever the outcome.
            listView.showRefreshComplete();
        }
    }

    @Override
    protected Result doInBackground(Integer... params) {
        return loadSorts(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }
}
