/*
 * Fetches one page of hot goods from the data cache in the background, with params[0] as the
 * request argument, and applies it to OrderListFragment on the main thread. onPreExecute shows the
 * fragment's progress for this task and handleResult hides it. On a code-0 result, handleResult
 * then rebuilds onSaleAdapter from onSaleList. The fragment's onSaleTask field is set to null both
 * when the task finishes and when it is cancelled.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;

/**
 * Loads one page of on-sale goods and replaces onSaleList with it. The fragment's page counter
 * advances only on a code-0 result.
 */
class OnSaleGoodsTask extends AsyncTask<String, Void, Result> {

    final OrderListFragment owner;

    OnSaleGoodsTask(OrderListFragment fragment) {
        this.owner = fragment;
    }

    protected Result fetchGoods(String... params) {
        // params must hold at least one element; an empty array throws here.
        return owner.app.getDataCache().loadHotGoods(params[0]);
    }

    protected void handleResult(Result result) {
        super.onPostExecute(result);

        // This runs before any result check, so the loading-more state also ends on null and error
        // results.
        owner.hideProgress(this);

        if (result == null) {
            owner.showToast("网络连接错误，请重新连接");
            // A null result leaves noMoreData false, unlike every code-0 page.
            owner.noMoreData = false;
        } else if (result.getCode() == 0) {
            // Every page size from 0 to 10 sets noMoreData true. A size of 7, for example,
            // replaces onSaleList, sets noMoreData true and advances page. A page larger than 10
            // matches no branch, so onSaleList and noMoreData stay as they were.
            if (((ArrayList) result.getData()).size() == 0) {
                owner.showToast("没有更多的记录了");
                owner.noMoreData = true;
            } else if (((ArrayList) result.getData()).size() == 10) {
                owner.onSaleList = (ArrayList) result.getData();
                owner.noMoreData = true;
            } else if (((ArrayList) result.getData()).size() < 10) {
                owner.onSaleList = (ArrayList) result.getData();
                owner.noMoreData = true;
            }

            // The adapter is rebuilt from onSaleList. On an empty page, the previous list is shown
            // again.
            owner.onSaleAdapter.clear();
            owner.onSaleAdapter.addItems(owner.onSaleList);
            owner.onSaleAdapter.notifyDataSetChanged();
            // page advances on every code-0 result, including an empty page.
            owner.page++;
        } else {
            // A non-zero code leaves onSaleList, the adapter and page unchanged.
            owner.showToast(result.getMessage());
        }

        // Cleared on every outcome, as in onCancelled, so onSaleTask never points at a finished
        // task.
        owner.onSaleTask = null;
    }

    @Override
    protected Result doInBackground(String... params) {
        return fetchGoods(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        owner.onSaleTask = null;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.showProgress(this);
    }
}
