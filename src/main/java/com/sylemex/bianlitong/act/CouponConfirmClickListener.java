/*
 * Forwards the confirm button to the current selection mode, which decides whether to advance a
 * step or submit.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class CouponConfirmClickListener implements View.OnClickListener {

	final ChooseCouponsListAct activity;

	CouponConfirmClickListener(ChooseCouponsListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		this.activity.selectionMode.onConfirm();
	}
}
