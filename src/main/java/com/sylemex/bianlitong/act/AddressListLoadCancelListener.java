/*
 * Links a LoadAddressListTask to dialog cancellation. The dialog to dismiss comes from that task,
 * while the task to cancel and the screen to finish come from the task's activity.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class AddressListLoadCancelListener implements DialogInterface.OnCancelListener {
    final LoadAddressListTask owner;

    AddressListLoadCancelListener(LoadAddressListTask owner) {
        this.owner = owner;
    }

    /**
     * Stops the load with interruption allowed, then leaves the activity, which has nothing left
     * to show.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        owner.progressDialog.dismiss();

        // 停止获取任务
        owner.activity.loadTask.cancel(true);

        // 退出
        owner.activity.finish();
    }

}
