/*
 * Forwards a back click to the activity's current selection mode, so what happens depends on which
 * step is active.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class CouponBackClickListener implements View.OnClickListener {

	final ChooseCouponsListAct activity;

	CouponBackClickListener(ChooseCouponsListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		this.activity.selectionMode.onBack();
	}
}
