/*
 * Saves one shipping address off the UI thread and reports the outcome on the address screen.
 * onPreExecute shows a progress dialog that cannot be cancelled, and doInBackground hands the
 * first address to the data cache. onPostExecute dismisses the dialog, then either toasts success
 * and closes the screen, or toasts the server message and leaves the form open.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.ShippingAddress;

/**
 * 提交ShippingAddress
 * 
 * 
 */
class AddressSubmitTask extends AsyncTask<ShippingAddress, Integer, Result> {

    /**
     * 记录页面
     */
    final AddressUpdateAct addressAct;
    /**
     * 进度条
     */
    ProgressDialog progressDialog;

    /**
     * Used only to build the progress dialog and look up its strings.
     */
    Context context;

    AddressSubmitTask(AddressUpdateAct addressAct, Context context) {
        this.addressAct = addressAct;
        this.context = context;
    }

    protected Result submitAddress(ShippingAddress... params) {
        return addressAct.appData.getDataCache().saveAddress(params[0]);
    }

    /**
     * Runs on the UI thread and expects a non-null result whose data is a Boolean, where true
     * means the address was saved.
     */
    protected void handleSubmitResult(Result result) {
        super.onPostExecute(result);

        // 关闭进度条
        progressDialog.dismiss();

        // 处理数据
        if ((Boolean) result.getData()) {
            addressAct.showToast("提交成功");
            addressAct.finish();
        } else {
            addressAct.showToast(result.getMessage());
        }
    }

    @Override
    protected Result doInBackground(ShippingAddress... params) {
        return submitAddress(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Dismisses the dialog on cancel, because onPostExecute does not run in that case.
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Result result) {
        handleSubmitResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(context,
                context.getString(R.string.wait),
                context.getString(R.string.isloading), false, false);
    }

}
