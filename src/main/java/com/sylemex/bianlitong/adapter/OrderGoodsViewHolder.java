/*
 * Caches the picture and four text views of one order line, kept in the row's tag so a recycled
 * row skips the lookups.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderGoodsViewHolder
{
	final OrderGoodsAdapter adapter;
	
	OrderGoodsViewHolder(OrderGoodsAdapter adapter){
		this.adapter = adapter;
	}

	ImageView image;// 商品图片
	TextView name;// 商品名称
	TextView spec;// 规格
	TextView price;// 价格
	TextView count;// 数量
}
