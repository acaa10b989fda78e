package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CouponBackConfirmListener implements DialogInterface.OnClickListener {

	final CouponUseMode mode;

	CouponBackConfirmListener(CouponUseMode mode) {
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Switching back rebuilds the list from voucherList. couponSet is cleared on the next
		// voucher toggle.
		this.mode.activity.selectionMode = new CouponVoucherMode(
				this.mode.activity);
	}
}
