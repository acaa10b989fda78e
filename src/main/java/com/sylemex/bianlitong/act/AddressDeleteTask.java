/*
 * Deletes one shipping address off the UI thread and reports the outcome on the address screen.
 * onPreExecute shows a progress dialog that cannot be cancelled, and doInBackground passes the
 * first id to the data cache. onPostExecute then dismisses the dialog and either toasts success
 * and closes the screen, or toasts the server message.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;

/**
 * 删除ShippingAddress
 * 
 * 
 */
class AddressDeleteTask extends AsyncTask<String, Integer, Result> {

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

    AddressDeleteTask(AddressUpdateAct addressAct, Context context) {
        this.addressAct = addressAct;
        this.context = context;
    }

    protected Result deleteAddress(String... params) {
        return addressAct.appData.getDataCache().deleteAddress(params[0]);
    }

    /**
     * Runs on the UI thread and expects a non-null result whose data is a Boolean, where true
     * means the address was deleted.
     */
    protected void handleDeleteResult(Result result) {
        super.onPostExecute(result);

        // 关闭进度条
        progressDialog.dismiss();

        // 处理数据
        if ((Boolean) result.getData()) {
            addressAct.showToast("删除成功");
            addressAct.finish();
        } else {
            addressAct.showToast(result.getMessage());
        }
    }

    @Override
    protected Result doInBackground(String... params) {
        return deleteAddress(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Dismisses the dialog on cancel, because onPostExecute does not run in that case.
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Result result) {
        handleDeleteResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(context,
                context.getString(R.string.wait),
                context.getString(R.string.isloading), false, false);
    }

}
