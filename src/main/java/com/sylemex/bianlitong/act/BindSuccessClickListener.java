/*
 * Handler of the success dialog's button; it closes the bind screen through the task's bindAct
 * reference.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class BindSuccessClickListener implements DialogInterface.OnClickListener {
    final BindFastTask task;

    BindSuccessClickListener(BindFastTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 退出
        task.bindAct.finish();
    }

}
