/*
 * Dialog button handler that closes the coupon activity; it is offered as the give-up choice after
 * a failed coupon load.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CouponFinishListener implements DialogInterface.OnClickListener {

	final CouponLoadTask task;

	CouponFinishListener(CouponLoadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.task.activity.finish();
	}

}
