/*
 * Dismisses the payment progress dialog and cancels its PayTask, leaving the payment screen open.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class PayTaskCancelListener implements DialogInterface.OnCancelListener {
    final PayTask task;

    PayTaskCancelListener(PayTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.task.cancel(true);
    }
}
