/*
 * Fetches the image address of a payment voucher for OrderListFragment, then hands it to
 * ImageLoader, whose VoucherCallback shows the bitmap in a dialog. A progress indicator keyed to
 * this task is shown in onPreExecute() and hidden at the start of handleResult().
 * owner.voucherTask is cleared when the task finishes or is cancelled.
 */
package com.sylemex.bianlitong.fragment;

import android.os.AsyncTask;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.ValueHolder;
import com.sylemex.bianlitong.util2.Logger;

class VoucherTask extends AsyncTask<String, Void, Result> {

    final OrderListFragment owner;

    VoucherTask(OrderListFragment fragment) {
        this.owner = fragment;
    }

    protected Result fetchVoucherInfo(String... params) {
        Result result = null;

        try {
            // params[0] must be supplied by execute(); exceptions are logged and yield null, which
            // is reported as a network error.
            result = owner.app.getDataCache().loadImageUrl(params[0]);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return result;
    }

    protected void handleResult(Result result) {
        super.onPostExecute(result);

        owner.hideProgress(this);

        if (result == null) {
            owner.showToast("网络连接错误，请重新连接");
            owner.noMoreData = false;
        } else if (result.getCode() == 0) {
            // The ValueHolder is stored on the owner before the image load starts; its value is
            // the address loaded into the goods directory.
            owner.voucherInfo = (ValueHolder) result.getData();

            new ImageLoader(owner.getActivity()).loadImage(owner.getActivity(), "",
                    AppConfig.getGoodsDir(), owner.voucherInfo.getValue(), new VoucherCallback(this));
        } else {
            owner.showToast(result.getMessage());
        }

        owner.voucherTask = null;
    }

    @Override
    protected Result doInBackground(String... params) {
        return fetchVoucherInfo(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        owner.voucherTask = null;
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
