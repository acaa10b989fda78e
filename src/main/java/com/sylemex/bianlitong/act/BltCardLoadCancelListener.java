/*
 * Runs when the user cancels the card loading dialog: it dismisses the dialog, cancels the load
 * task and allows its thread to be interrupted, and finishes the card screen.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

/**
 * 取消加载动作
 * 
 * 
 */
class BltCardLoadCancelListener implements DialogInterface.OnCancelListener {

    final BltCardLoadTask task;

    BltCardLoadCancelListener(BltCardLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 关闭进度条
        task.progressDialog.dismiss();
        // 停止加载任务
        task.cancel(true);
        // 退出
        task.manageAct.finish();
    }

}
