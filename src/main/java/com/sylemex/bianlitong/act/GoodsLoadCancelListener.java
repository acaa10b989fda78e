/*
 * When the goods loading dialog is cancelled, it dismisses the dialog, cancels this GoodsLoadTask
 * and finishes the detail screen; the task's onCancelled finishes the screen too.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class GoodsLoadCancelListener implements DialogInterface.OnCancelListener {
    final GoodsLoadTask task;

    GoodsLoadCancelListener(GoodsLoadTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        this.task.progressDialog.dismiss();
        this.task.cancel(true);
        this.task.activity.finish();
    }
}
