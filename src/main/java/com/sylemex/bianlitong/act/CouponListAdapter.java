package com.sylemex.bianlitong.act;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;

/**
 * Lists activity.pendingList, which the current selection mode fills. Check states come from
 * voucherSet or couponSet.
 */
class CouponListAdapter extends BaseAdapter {
	final ChooseCouponsListAct activity;

	CouponListAdapter(ChooseCouponsListAct activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.pendingList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.activity.pendingList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View contentView, ViewGroup arg2) {
		CouponViewHolder h;

		if (contentView == null) {
			contentView = LinearLayout.inflate(this.activity,
					R.layout.item_makrorder_coupons, null);
			h = new CouponViewHolder(this.activity);
			h.checkBox = ((CheckBox) contentView
					.findViewById(R.id.cb_item_makeOrderCouponCheck));
			h.codeView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponCode));
			h.nameView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponName));
			h.priceView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponPrice));
			h.maxMoneyView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrder_maxMoney));
			h.startDateView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponDateStart));
			h.endDateView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponDateEnd));
			h.stateView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponState));
			h.maxUseNumView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrder_maxuseNum));
			contentView.setTag(h);
			h.onlyView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrder_only));
		} else {
			h = (CouponViewHolder) contentView.getTag();
		}
		Resources r = this.activity.getResources();

		Order coupon = (Order) this.activity.pendingList.get(arg0);
		// A paid amount of exactly 0 marks a voucher, tracked in voucherSet. Any other amount is a
		// coupon, tracked in couponSet.
		if (coupon.getPaidAmount() == 0.0D) {
			h.codeView.setText("代金券编号：" + coupon.getCode());
		} else {
			h.codeView.setText("优惠券编号：" + coupon.getCode());
		}
		h.nameView.setText(coupon.getId() + "");
		h.startDateView.setText(coupon.getCreateDate() + "-");
		h.endDateView.setText("-" + coupon.getPayDate());
		h.stateView.setText("状态：" + coupon.getAddress());
		h.priceView.setText("￥" + coupon.getTotal());
		// A pageSize of 0 means no per-item limit, so the limit line is hidden and isSelectable
		// skips the count check.
		if (coupon.getPageSize() != 0) {
			h.maxUseNumView.setText("本券最多可用" + coupon.getPageSize() + "张");
			h.maxUseNumView.setVisibility(View.VISIBLE);
		} else {
			h.maxUseNumView.setVisibility(View.GONE);
		}
		if (coupon.getStatus().equals("0"))
			h.onlyView.setVisibility(View.GONE);
		else {
			h.onlyView.setVisibility(View.VISIBLE);
		}
		if (coupon.getPaidAmount() == 0.0D) {
			h.maxMoneyView.setVisibility(View.GONE);
			h.checkBox.setChecked(this.activity.voucherSet.contains(coupon));
		} else {
			h.maxMoneyView.setVisibility(View.VISIBLE);
			h.maxMoneyView.setText("需要优惠券额度：" + coupon.getPaidAmount());
			h.checkBox.setChecked(this.activity.couponSet.contains(coupon));
		}

		// This runs after the check state is set, so a checked box stays visible and can be
		// unticked even past its limits.
		if (this.activity.selectionMode.isSelectable(coupon, h.checkBox
				.isChecked()))
			h.checkBox.setVisibility(View.VISIBLE);
		else {
			h.checkBox.setVisibility(View.GONE);
		}
		// A new listener is bound on every call so a recycled row toggles the coupon it now shows,
		// not an earlier one.
		h.checkBox.setOnClickListener(new CouponCheckClickListener(this, coupon));

		return contentView;
	}

}
