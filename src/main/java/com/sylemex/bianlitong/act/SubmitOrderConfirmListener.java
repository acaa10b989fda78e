package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class SubmitOrderConfirmListener implements DialogInterface.OnClickListener {
    final SubmitOrderClickListener holder;
    SubmitOrderConfirmListener(SubmitOrderClickListener h){holder = h;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.orderTask = new SubmitOrderTask(holder.activity);
        holder.activity.orderTask.execute(new String[] { "" });
    }
}
