/*
 * Holds the widgets of one coupon row. It is stored as the row view's tag so CouponListAdapter can
 * rebind recycled rows without looking the views up again.
 */
package com.sylemex.bianlitong.act;

import android.widget.CheckBox;
import android.widget.TextView;

class CouponViewHolder {
	CheckBox checkBox;
	TextView codeView;
	TextView nameView;
	TextView startDateView;
	TextView endDateView;
	TextView priceView;
	TextView maxMoneyView;
	TextView stateView;
	TextView maxUseNumView;
	TextView onlyView;
	final ChooseCouponsListAct activity;

	CouponViewHolder(ChooseCouponsListAct activity) {
		this.activity = activity;
	}
}
