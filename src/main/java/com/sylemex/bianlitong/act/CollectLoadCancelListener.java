/*
 * Cancel handler that CollectLoadTask.onPreExecute attaches to its progress dialog. It reaches the
 * activity through the task to stop loadTask, dismiss the dialog and leave the screen.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CollectLoadCancelListener implements DialogInterface.OnCancelListener {
    final CollectLoadTask task;

    CollectLoadCancelListener(CollectLoadTask task) {
        this.task = task;
    }

    /**
     * Cancels the activity's loadTask and closes the screen rather than returning to it.
     */
    public void onCancel(DialogInterface dialog) {
        this.task.activity.loadTask.cancel(true);
        dialog.dismiss();
        this.task.activity.finish();
    }
}
