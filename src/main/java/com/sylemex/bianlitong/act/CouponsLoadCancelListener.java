/*
 * Runs when the coupons loading dialog is cancelled, and cancels the task held in the activity's
 * loadTask before closing the coupons screen.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CouponsLoadCancelListener implements DialogInterface.OnCancelListener {
    final CouponsLoadTask task;

    CouponsLoadCancelListener(CouponsLoadTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        this.task.activity.loadTask.cancel(true);
        dialog.dismiss();
        this.task.activity.finish();
    }
}
