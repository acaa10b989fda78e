/*
 * Runs when the order detail progress dialog is cancelled by the user.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class OrderDetailLoadCancelListener implements DialogInterface.OnCancelListener {
    final OrderDetailLoadTask task;

    OrderDetailLoadCancelListener(OrderDetailLoadTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        // Dismissed through the task's field rather than the dialog argument; both refer to the
        // dialog shown in the task's onPreExecute.
        this.task.progressDialog.dismiss();
        // Cancels the activity's loadTask, then closes the order screen.
        this.task.activity.loadTask.cancel(true);
        this.task.activity.finish();
    }
}
