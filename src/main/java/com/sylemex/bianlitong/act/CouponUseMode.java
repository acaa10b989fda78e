/*
 * Constructing it switches the screen to the coupon list: pendingList, the titles and the button
 * text are replaced and the adapter is refreshed. Toggles add or remove items in couponSet and
 * track selectedCode for items with status "1". Confirm submits the selection.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;

/**
 * Coupon step: picks from couponList, which holds items with a non-zero paid amount.
 */
class CouponUseMode implements CouponSelectionMode {

	final ChooseCouponsListAct activity;

	CouponUseMode(ChooseCouponsListAct activity) {
		this.activity = activity;
		activity.pendingList.clear();
		activity.pendingList.addAll(activity.couponList);
		activity.topTitleView.setText("请选择优惠券");
		activity.limitTitleView.setText("优惠券使用额度：(订单商品金额)");
		activity.commitButton.setText("使用");
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onBack() {
		// Going back to the vouchers drops the coupon picks, but only after the user confirms.
		// With no vouchers there is no earlier step, so it leaves with result 2.
		if (this.activity.voucherList.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(R.string.warning);
			builder.setMessage("后退到使用代金券界面将不保存优惠券的选择情况，是否后退？");
			builder.setPositiveButton("后退", new CouponBackConfirmListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			this.activity.setResult(2);
			this.activity.finish();
		}
	}

	@Override
	public void onToggle(Order order) {
		if (this.activity.couponSet.contains(order)) {
			this.activity.couponSet.remove(order);
			// selectedCode is cleared only when the removed item has status "1" and both sets are
			// now empty.
			if ((order.getStatus().equals("1"))
					&& (this.activity.voucherSet.isEmpty())
					&& (this.activity.couponSet.isEmpty()))
				this.activity.selectedCode = null;
		} else {
			this.activity.addToSelection(order, 1);
			if (order.getStatus().equals("1")) {
				// Picking a status "1" item locks further picks to items sharing its id.
				this.activity.selectedCode = order.getId();
			}
		}
		this.activity.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean isSelectable(Order order, boolean isChecked) {
		// belowLimit is true while this item's use count is still below its pageSize.
		boolean belowLimit = this.activity.countSameCode(order) < order
				.getPageSize();
		boolean codeAllowed = true;

		// With a locked id, only matching items are allowed. Otherwise a status "1" item is
		// allowed only while nothing is selected.
		if (this.activity.selectedCode != null) {
			codeAllowed = this.activity.selectedCode.equals(order.getId());
		} else if (order.getStatus().equals("1")) {
			codeAllowed = (this.activity.couponSet.isEmpty())
					&& (this.activity.voucherSet.isEmpty());
		}

		// Checked items stay selectable so they can be unticked. With totalMoney at 20, for
		// example, an unchecked coupon needing 30 is hidden.
		return (codeAllowed) && ((!(this.activity.totalMoney - order.getPaidAmount() < 0.0D)) || (isChecked))
				&& ((belowLimit) || (isChecked) || (order.getPageSize() == 0));
	}

	@Override
	public void onConfirm() {
		this.activity.submitSelected();
	}

}
