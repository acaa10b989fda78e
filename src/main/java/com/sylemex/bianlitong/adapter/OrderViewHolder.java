/*
 * Caches the five text views of one order row, stored in the row's tag for reuse by getView.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.TextView;

class OrderViewHolder {
	
	final OrderAdapter adapter;
	
	OrderViewHolder(OrderAdapter adapter){
		this.adapter = adapter;
	}

	TextView code;
	TextView date;
	TextView price;
	TextView status;
	TextView payMethod;
}
