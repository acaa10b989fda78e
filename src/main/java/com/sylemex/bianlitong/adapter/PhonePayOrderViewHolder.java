/*
 * Holds a row's six text views so PhonePayOrderAdapter.getView finds them only once per inflated
 * row.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.TextView;

class PhonePayOrderViewHolder {
	final PhonePayOrderAdapter adapter;
	TextView orderNoView, statusView, mobileView,amountView,timeView,payAmountView;
	
	PhonePayOrderViewHolder(PhonePayOrderAdapter adapter){
		this.adapter=adapter;
	}
}
