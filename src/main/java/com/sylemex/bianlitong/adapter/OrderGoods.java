package com.sylemex.bianlitong.adapter;

/**
 * One order line as OrderGoodsAdapter shows it. A null getImageUrlOrNull hides the picture.
 */
public interface OrderGoods {

	String getId();	
	String getGoodsName();
	String getPriceText();
	int getCount();
	String getSpec();
	String getImageUrlOrNull();// 商品图片
}
