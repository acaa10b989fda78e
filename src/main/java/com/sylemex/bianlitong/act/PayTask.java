/*
 * Requests a payment serial for params[0] behind a cancelable progress dialog. When the result
 * code is 0, it starts the UnionPay payment activity with that serial; otherwise it shows a
 * warning dialog with the result's message.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.unionpay.uppay.PayActivity;

class PayTask extends AsyncTask<String, Void, Result> {
    ProgressDialog progressDialog;
    final ChoosePayOnlineAct activity;

    PayTask(ChoosePayOnlineAct activity) {
        this.activity = activity;
    }

    protected Result doInBackground(String... params) {
        return this.activity.appData.getDataCache().loadPaySequence(params[0]);
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // Only code 0 counts as success here; the action dispatcher used by the other tasks is not
        // consulted.
        if (result.getCode() == 0) {
            String tn = (String) result.getData();
            // The data is cast to String and passed as tn. The two nulls and the fixed "00" go
            // unchanged to the UnionPay library.
            com.unionpay.UPPayAssistEx.startPayByJAR(this.activity, PayActivity.class, null, null, tn, "00");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.warning);
            builder.setMessage(result.getMessage());
            builder.setPositiveButton(R.string.enter, null);
            builder.create().show();
        }

    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activity, "请稍候", "努力加载中", false, true, new PayTaskCancelListener(this));
    }
}
