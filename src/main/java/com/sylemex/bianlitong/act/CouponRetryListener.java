/*
 * Retry button handler. It starts a new CouponLoadTask, since an AsyncTask instance runs only
 * once, and stores it on the activity so the cancel path can reach it.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CouponRetryListener implements DialogInterface.OnClickListener {

	final CouponLoadTask task;

	CouponRetryListener(CouponLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.task.activity.loadTask = new CouponLoadTask(this.task.activity);
		this.task.activity.loadTask.execute(new String[] { "" });
	}
}
