/*
 * Caches a list row's five views so GoodsListAdapter.getView looks them up only once.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
	final GoodsListAdapter adapter;
	TextView nameView, priceView, finalPriceView,codeView;
	ImageView imageView;
	
	GoodsViewHolder(GoodsListAdapter adapter){
		this.adapter=adapter;
	}
}
