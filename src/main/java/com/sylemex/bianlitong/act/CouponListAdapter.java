/*
 * Renders the activity's pendingList, which the active selection mode fills with either vouchers
 * or coupons. Each row is bound from an Order. A paid amount of 0 marks a voucher, whose check
 * state comes from voucherSet. Any other amount marks a coupon, whose check state comes from
 * couponSet and which shows its required amount. The selection mode decides for each row whether
 * its checkbox is shown, and each checkbox click goes back through the mode.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;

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
	public Object getItem(int position) {
		return this.activity.pendingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever pendingList is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		CouponViewHolder holder;

		// View lookups happen only for newly inflated rows; recycled rows reuse the holder stored
		// as their tag.
		if (contentView == null) {
			contentView = LinearLayout.inflate(this.activity,
					R.layout.item_makrorder_coupons, null);
			holder = new CouponViewHolder(this.activity);
			holder.checkBox = ((CheckBox) contentView
					.findViewById(R.id.cb_item_makeOrderCouponCheck));
			holder.codeView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponCode));
			holder.nameView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponName));
			holder.priceView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponPrice));
			holder.maxMoneyView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrder_maxMoney));
			holder.startDateView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponDateStart));
			holder.endDateView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponDateEnd));
			holder.stateView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrderCouponState));
			holder.maxUseNumView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrder_maxuseNum));
			contentView.setTag(holder);
			// onlyView is set after setTag, but it is the same holder object, so recycled rows
			// still find it.
			holder.onlyView = ((TextView) contentView
					.findViewById(R.id.tv_item_makeOrder_only));
		} else {
			holder = (CouponViewHolder) contentView.getTag();
		}

		Order coupon = (Order) this.activity.pendingList.get(position);
		// A paid amount of exactly 0 separates vouchers from coupons here and again below.
		if (coupon.getPaidAmount() == 0.0D) {
			holder.codeView.setText("代金券编号：" + coupon.getCode());
		} else {
			holder.codeView.setText("优惠券编号：" + coupon.getCode());
		}
		holder.nameView.setText(coupon.getId() + "");
		holder.startDateView.setText(coupon.getCreateDate() + "-");
		holder.endDateView.setText("-" + coupon.getPayDate());
		holder.stateView.setText("状态：" + coupon.getAddress());
		holder.priceView.setText("￥" + coupon.getTotal());
		// A pageSize of 0 means no per-item use cap, so the cap line is hidden. A pageSize of 3,
		// for example, shows the cap text with 3.
		if (coupon.getPageSize() != 0) {
			holder.maxUseNumView.setText("本券最多可用" + coupon.getPageSize() + "张");
			holder.maxUseNumView.setVisibility(View.VISIBLE);
		} else {
			holder.maxUseNumView.setVisibility(View.GONE);
		}
		// Status "0" hides the onlyView marker; any other status shows it.
		if (coupon.getStatus().equals("0"))
			holder.onlyView.setVisibility(View.GONE);
		else {
			holder.onlyView.setVisibility(View.VISIBLE);
		}
		if (coupon.getPaidAmount() == 0.0D) {
			holder.maxMoneyView.setVisibility(View.GONE);
			holder.checkBox.setChecked(this.activity.voucherSet.contains(coupon));
		} else {
			holder.maxMoneyView.setVisibility(View.VISIBLE);
			holder.maxMoneyView.setText("需要优惠券额度：" + coupon.getPaidAmount());
			holder.checkBox.setChecked(this.activity.couponSet.contains(coupon));
		}

		// The checked state is set before this check because both modes keep a checked box visible
		// even when new picks are blocked.
		if (this.activity.selectionMode.isSelectable(coupon, holder.checkBox
				.isChecked()))
			holder.checkBox.setVisibility(View.VISIBLE);
		else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, so a recycled row acts on the coupon it now
		// shows.
		holder.checkBox.setOnClickListener(new CouponCheckClickListener(this, coupon));

		return contentView;
	}

}
