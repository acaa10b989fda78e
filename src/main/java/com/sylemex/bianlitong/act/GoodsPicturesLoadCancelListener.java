/*
 * Attached to the progress dialog of a GoodsPicturesLoadTask. On cancel, it dismisses that dialog,
 * cancels that same task and finishes its activity.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class GoodsPicturesLoadCancelListener implements DialogInterface.OnCancelListener {
    final GoodsPicturesLoadTask task;

    GoodsPicturesLoadCancelListener(GoodsPicturesLoadTask task) {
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
