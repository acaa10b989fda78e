/*
 * Cancel handler for an OrderGoodsLoadTask's progress dialog. It reaches the dialog through the
 * task and the task to stop through the task's activity. Unlike the other load cancel listeners,
 * it leaves the screen open.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class OrderGoodsLoadCancelListener implements DialogInterface.OnCancelListener {
    final OrderGoodsLoadTask dialogHolder;
    OrderGoodsLoadCancelListener(OrderGoodsLoadTask gh) {
        dialogHolder = gh;
    }

    /**
     * Cancelling the progress dialog closes it and cancels the activity's goods load task.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        dialogHolder.progressDialog.dismiss();
        dialogHolder.activity.goodsTask.cancel(true);

    }
}
