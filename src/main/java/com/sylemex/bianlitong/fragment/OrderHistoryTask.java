/*
 * Loads one page of payment records for OrderListFragment in the background and merges it into the
 * fragment's shared list. The filters come from the owner's payType, payStatus, startTime and
 * endTime, and the page arrives as the first execute() argument. The result decides the footer
 * text and noMoreData, and the adapter is refilled from the whole accumulated publicPayList. The
 * owner's publicPayTask is cleared on completion and on cancellation, so a new request can start
 * afterwards.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.ArrayList;
import java.util.Collection;

class OrderHistoryTask extends AsyncTask<String, Void, Result> {

    final OrderListFragment owner;

    OrderHistoryTask(OrderListFragment fragment) {
        this.owner = fragment;
    }

    protected Result fetchHistory(String... params) {
        Result result = null;

        // Any exception is logged and becomes a null result, which handleResult() reports as a
        // network error.
        try {
            // the end date is extended to the last second of that day
            result = owner.app.getDataCache().loadPayRecords(owner.payType,
                    owner.payStatus, params[0], owner.startTime, owner.endTime + " 23:59:59");
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return result;
    }

    protected void handleResult(Result result) {
        super.onPostExecute(result);

        if (result == null) {
            owner.showLoadText(owner.footerView, R.string.info_null);
            owner.showToast("网络连接错误，请重新连接");
            // A failed request leaves noMoreData false, so loading can be tried again.
            owner.noMoreData = false;
        } else if (result.getCode() == 0) {
            if (((ArrayList) result.getData()).size() == 0) {
                owner.showLoadText(owner.footerView, R.string.info_null);
                owner.showToast("没有更多的记录了");
                owner.noMoreData = true;
            } else if (((ArrayList) result.getData()).size() == 10) {
                owner.page++;
                owner.publicPayList.addAll((Collection) result.getData());
                owner.showLoadText(owner.footerView, R.string.more);
                owner.noMoreData = false;
            } else if (((ArrayList) result.getData()).size() < 10) {
                owner.page++;
                owner.publicPayList.addAll((Collection) result.getData());
                owner.showLoadText(owner.footerView, R.string.info_null);
                owner.noMoreData = true;
            }

            // The adapter is rebuilt from the whole accumulated list, so earlier pages stay shown
            // alongside the new one.
            owner.publicPayAdapter.clearItems();
            owner.publicPayAdapter.addItems(owner.publicPayList);
            owner.publicPayAdapter.notifyDataSetChanged();
        } else {
            owner.showToast(result.getMessage());
            owner.showLoadText(owner.footerView, R.string.info_null);
        }

        owner.publicPayTask = null;
    }

    @Override
    protected Result doInBackground(String... params) {
        return fetchHistory(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        owner.publicPayTask = null;
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // ShopOrderTask can set this same footer to GONE on code 14, so it is made visible before
        // the downloading state is shown.
        owner.footerView.setVisibility(View.VISIBLE);
        owner.showDownloading(owner.footerView);
    }
}
