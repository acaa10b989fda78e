/*
 * Constructing it shows voucherList, and sets the button to go to the next step when coupons exist
 * or to submit when none do. Toggles edit voucherSet and always reset couponSet. Confirm either
 * moves on to CouponUseMode or submits.
 */
package com.sylemex.bianlitong.act;

import com.sylemex.bianlitong.model.Order;

/** 使用代金券 */
class CouponVoucherMode implements CouponSelectionMode {

	final ChooseCouponsListAct activity;

	/**
	 * Voucher step: picks from voucherList, which holds items with a paid amount of 0.
	 */
	CouponVoucherMode(ChooseCouponsListAct activity) {
		this.activity = activity;
		activity.pendingList.clear();
		activity.pendingList.addAll(activity.voucherList);
		activity.adapter.notifyDataSetChanged();
		activity.topTitleView.setText("请选择代金券");
		activity.limitTitleView.setText("代金券使用额度：(订单商品金额)");
		if (activity.couponList.size() > 0)
			activity.commitButton.setText("下一步");
		else
			activity.commitButton.setText("提交");
	}

	@Override
	public void onBack() {
		// This is the first step, so back leaves the screen with result 2.
		activity.setResult(2);
		activity.finish();
	}

	@Override
	public void onToggle(Order coupon) {

		// Any voucher change drops all coupon picks, which is what the load-time warning tells the
		// user.
		if (!this.activity.couponSet.isEmpty()) {
			this.activity.couponSet.clear();
		}
		if (this.activity.voucherSet.contains(coupon)) {
			this.activity.voucherSet.remove(coupon);
			if ((coupon.getStatus().equals("1"))
					&& (this.activity.voucherSet.isEmpty())
					&& (this.activity.couponSet.isEmpty()))
				this.activity.selectedCode = null;
		} else {
			this.activity.addToSelection(coupon, 0);
			if (coupon.getStatus().equals("1")) {
				this.activity.selectedCode = coupon.getId();
			}
		}
		this.activity.adapter.notifyDataSetChanged();

	}

	@Override
	public boolean isSelectable(Order coupon, boolean isChecked) {
		// Same use-count cap as the coupon step; a pageSize of 0 turns it off.
		boolean belowLimit = this.activity.countSameCode(coupon) < coupon
				.getPageSize();

		boolean codeAllowed = true;
		if (this.activity.selectedCode != null) {
			codeAllowed = this.activity.selectedCode
					.equals(coupon.getId());
		} else if (coupon.getStatus().equals("1")) {
			codeAllowed = (this.activity.couponSet.isEmpty())
					&& (this.activity.voucherSet.isEmpty());
		}

		// Unlike the coupon step, only totalMoney matters here. When it is 0 or below, unchecked
		// vouchers are hidden, while checked ones stay so they can be unticked.
		return (codeAllowed) && ((!(this.activity.totalMoney <= 0.0D)) || (isChecked))
				&& ((belowLimit) || (isChecked) || (coupon.getPageSize() == 0));
	}

	@Override
	public void onConfirm() {
		if (this.activity.couponList.size() > 0)
			this.activity.selectionMode = new CouponUseMode(this.activity);
		else
			this.activity.submitSelected();
	}

}
