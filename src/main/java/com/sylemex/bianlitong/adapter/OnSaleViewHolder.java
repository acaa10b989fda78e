package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.bianlitong.util.TextCountdownTimer;

/**
 * Cached child views of one on-sale row, kept as the row's tag.
 */
class OnSaleViewHolder {
	
	final OnSaleAdapter adapter;
	
	OnSaleViewHolder(OnSaleAdapter adapter){
		this.adapter = adapter;
	}
	ImageView image;// 商品图片
	TextView subtitle;
	TextView date;// 时间
	TextCountdownTimer timer;// the countdown writing into date
	TextView name;// 商品名称
	TextView price;// 价格
	TextView finalPrice;// 特价	
}
