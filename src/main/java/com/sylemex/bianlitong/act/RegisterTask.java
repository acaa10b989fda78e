/*
 * Registers an account off the UI thread with two string parameters and reports back on the
 * register screen. On success it toasts, returns the screen's account and password to the caller
 * with result code 1, and finishes. On failure it toasts the server message and the screen stays
 * open.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;

class RegisterTask extends AsyncTask<String, Integer, Result> {

    final RegisterAct registerAct;
    /**
     * 进度条
     */
    ProgressDialog progressDialog = null;

    Context context;

    RegisterTask(RegisterAct registerAct, Context context) {
        this.registerAct = registerAct;
        this.context = context;
    }

    protected Result requestRegister(String... params) {
        // Expects at least two params, and the result data must be a Boolean telling whether
        // registration succeeded.
        return registerAct.appData.getDataCache().register(params[0], params[1]);
    }

    protected void handleRegisterResult(Result result) {
        super.onPostExecute(result);

        // 关闭进度条
        progressDialog.dismiss();

        if ((Boolean) result.getData()) {
            registerAct.showToast("注册成功！");
            // 返回账号和密码
            Intent intent = new Intent(registerAct, LoginAct.class);
            Bundle bundle = new Bundle();
            // The credentials come from registerAct's fields rather than from the task params, so
            // those fields must hold the values that were submitted.
            bundle.putString("user", registerAct.account);
            bundle.putString("pass", registerAct.password);
            intent.putExtras(bundle);
            registerAct.setResult(1, intent);

            registerAct.finish();
        } else {
            registerAct.showToast(result.getMessage());
        }
    }

    @Override
    protected Result doInBackground(String... params) {
        return requestRegister(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // Dismisses the dialog on cancel, because onPostExecute does not run in that case.
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Result result) {
        handleRegisterResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(context,
                context.getText(R.string.is_logining),
                registerAct.getText(R.string.wait), false, false);
    }

}
