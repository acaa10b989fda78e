package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class GoodsListLoadCancelListener implements DialogInterface.OnCancelListener {
    final GoodsListLoadTask task;

    GoodsListLoadCancelListener(GoodsListLoadTask task) {
        this.task = task;
    }

    /**
     * Unlike the task's own onCancelled, this also closes the screen.
     */
    public void onCancel(DialogInterface dialog) {
        this.task.progressDialog.dismiss();
        this.task.cancel(true);
        this.task.activity.finish();
    }
}
