/*
 * Strategy for one step of coupon picking; it is swapped on the activity as selectionMode between
 * the voucher and coupon steps.
 */
package com.sylemex.bianlitong.act;

import com.sylemex.bianlitong.model.Order;

abstract interface CouponSelectionMode {
	public abstract void onBack();
	public abstract void onToggle(Order order);
	public abstract boolean isSelectable(Order order, boolean checked);
	public abstract void onConfirm();
}
