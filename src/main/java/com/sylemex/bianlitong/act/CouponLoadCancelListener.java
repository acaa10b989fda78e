/*
 * When the loading dialog is cancelled, this cancels the activity's current load task, dismisses
 * the dialog and closes the activity.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CouponLoadCancelListener implements DialogInterface.OnCancelListener {

	final CouponLoadTask task;

	CouponLoadCancelListener(CouponLoadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.task.activity.loadTask.cancel(true);
		dialog.dismiss();
		this.task.activity.finish();
	}
}
