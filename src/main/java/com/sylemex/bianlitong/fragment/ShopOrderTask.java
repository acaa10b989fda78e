/*
 * Loads the next page of shop orders in the background. On the main thread the action dispatcher
 * decides from the result code whether the orders are appended. onPreExecute puts the footer view
 * into its downloading state. Success advances page and shows the load-more footer; failure may
 * show the empty view, reset paging, close the activity or show a toast, depending on the code.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Result;

import java.util.List;

/**
 * Appends shop orders to orderAdapter. params[0] and params[1] both go to loadSalesOrders, so at
 * least two arguments are required.
 */
class ShopOrderTask extends AsyncTask<String, Void, Result> {

    final OrderListFragment owner;

    ShopOrderTask(OrderListFragment fragment) {
        this.owner = fragment;
    }

    protected Result fetchOrders(String... params) {
        // fetchOrders reads both params[0] and params[1].
        return owner.app.getDataCache().loadSalesOrders(params[0], params[1]);
    }

    protected void handleResult(Result result) {
        super.onPostExecute(result);

        // result is used without a null check, so loadSalesOrders must return a non-null Result
        // here.
        if (owner.app.getActionDispatcher().dispatch((BaseActivity) owner.getActivity(), result.getCode())) {
            // Orders are appended rather than replaced, so each page adds to the rows already
            // listed.
            owner.orderAdapter.addItems((List) result.getData());

            owner.page++;
            owner.showLoadMore(owner.footerView);
        } else {
            // The empty view appears only when nothing has been loaded yet, so earlier pages stay
            // visible after a later failure.
            if (owner.orderAdapter.getItems().size() == 0)
                owner.showNullDataView(owner.emptyView, R.drawable.default_favorite, R.string.order_nulltext);

            // Code 14 resets paging to page 0 and hides the footer with no toast. Every other
            // failing code shows the server message.
            if (result.getCode() == 14) {
                owner.page = 0;
                owner.showLoadText(owner.footerView, R.string.null_text);
                owner.footerView.setVisibility(View.GONE);
            }

            // Code 12 closes the host with result code 12.
            if (result.getCode() == 12) {
                // Code 12 finishes the activity and still reaches the toast below, because only
                // code 14 skips it.
                owner.getActivity().setResult(12);
                owner.getActivity().finish();
            }

            // Examples: code 14 resets page to 0 and hides the footer with no toast; code 12
            // finishes the activity and shows the toast; code 3 shows only the toast.
            if (result.getCode() != 14)
                owner.showToast(result.getMessage());
        }
    }

    @Override
    protected Result doInBackground(String... params) {
        return fetchOrders(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        owner.showDownloading(owner.footerView);
    }
}
