/*
 * Holds the views for one goods item. The adapter assigns the fields after construction, so any of
 * them may be null until then.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shared by both renderers. In grid mode priceView and codeView stay null.
 */
class GoodsSwitchViewHolder {
	final GoodsSwitchAdapter adapter;
	TextView nameView, priceView, finalPriceView,codeView;
	ImageView imageView;
	
	GoodsSwitchViewHolder(GoodsSwitchAdapter adapter){
		this.adapter=adapter;
	}
}
