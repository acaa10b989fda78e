/*
 * Submits a device binding with six string parameters off the UI thread and turns the result code
 * into an alert on the bind screen. Code 0 shows success, and its button finishes the screen. Code
 * 50 asks whether to register the entered identity as the account's real-name data; confirming
 * starts a new task with the sixth parameter set to 1. Any other code shows the server message.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;

/**
 * 绑定执行任务
 * 
 * 
 */
class BindFastTask extends AsyncTask<String, Integer, Result> {

    /**
     * 绑定页面
     */
    final BindUser2FastAct bindAct;
    /**
     * 进度条
     */
    ProgressDialog progressDialog;

    BindFastTask(BindUser2FastAct bindAct) {
        this.bindAct = bindAct;
    }

    /**
     * Expects at least six params in the order the screen passes them; fewer throws
     * ArrayIndexOutOfBoundsException on the worker thread. BindRealNameConfirmListener passes bind
     * mark, user, pass, real name, id code and a flag.
     */
    protected Result submitBind(String... params) {
        return bindAct.appData.getDataCache().bindDevice(params[0], params[1], params[2], params[3], params[4],
                params[5]);
    }

    protected void handleBindResult(Result result) {
        super.onPostExecute(result);

        // 关闭进度条
        progressDialog.dismiss();

        // 处理绑定结果
        AlertDialog.Builder builder = new AlertDialog.Builder(bindAct);
        // Code 50 is the only case that offers a second attempt. The confirm listener reads the
        // form again rather than reusing these params.
        if (result.getCode() == 0) {
            // 绑定成功
            builder.setTitle("绑定成功");
            builder.setMessage("开通手机支付成功，您已经可以使用便利通卡支付了。");
            builder.setPositiveButton("确定", new BindSuccessClickListener(this));
        } else if (result.getCode() == 50) {
            // 需要确认用户信息
            builder.setTitle("绑定失败");
            builder.setMessage("确认将您填写的身份信息登记为账户实名信息？");
            builder.setPositiveButton("确定",
                    new BindRealNameConfirmListener(this));
            builder.setNegativeButton("取消", new BindCancelClickListener(this));
        } else {
            builder.setTitle("绑定失败");
            builder.setMessage(result.getMessage());
            builder.setPositiveButton("确定", null);
        }
        builder.create().show();
    }

    @Override
    protected Result doInBackground(String... params) {
        return submitBind(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        handleBindResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog cannot be cancelled by back or by touching outside it, so it stays until
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(bindAct,
                bindAct.getText(R.string.wait),
                bindAct.getText(R.string.isloading), false, false);
    }

}
