package com.sylemex.bianlitong.adapter;

/**
 * One order line as OrderGoodsAdapter shows it. getImageUrl2 may be null, which hides the picture.
 */
public interface OrderGoods {

	String getId();	
	String getName2();
	String getPrice3();
	int getCount();
	String getSpec();
	String getImageUrl2();// 商品图片
}
