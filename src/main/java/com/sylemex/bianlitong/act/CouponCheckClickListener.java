/*
 * Toggles one coupon through the active selection mode when its checkbox is clicked, then
 * recomputes the total.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

import com.sylemex.bianlitong.model.Order;

/** 这里是使用优惠卷时，点击勾选按钮的事件 */
class CouponCheckClickListener implements View.OnClickListener {

	final CouponListAdapter adapter;

	private final Order coupon;

	CouponCheckClickListener(CouponListAdapter adapter, Order coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View view) {
		this.adapter.activity.selectionMode.onToggle(this.coupon);
		// This runs after the toggle, so the total reflects the updated selection sets.
		this.adapter.activity.updateTotal();
	}

}
