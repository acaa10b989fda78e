/*
 * Asks the user to confirm calling customer service before any call is placed; confirming hands
 * off to CallConfirmListener.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.view.View;

class CallServiceClickListener implements View.OnClickListener {
    final LoginAct activity;

    CallServiceClickListener(LoginAct a){activity = a;}

    @Override
    public void onClick(View v) {
        // A null negative listener just dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle("确认联系客服？")
                .setMessage("确认拨打电话？(55501)").setPositiveButton("确认", new CallConfirmListener(CallServiceClickListener.this))
                .setNegativeButton("取消", null).create().show();
    }
}
