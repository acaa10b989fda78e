/*
 * Confirm button of the order dialog: starts a new SubmitOrderTask, stored on the activity, with a
 * single empty string argument.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class SubmitOrderConfirmListener implements DialogInterface.OnClickListener {
    final SubmitOrderClickListener listener;
    SubmitOrderConfirmListener(SubmitOrderClickListener listener){this.listener = listener;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.orderTask = new SubmitOrderTask(listener.activity);
        listener.activity.orderTask.execute(new String[] { "" });
    }
}
