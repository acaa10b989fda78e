/*
 * Read-only accessors that both switch-adapter renderers cast each item to.
 */
package com.sylemex.bianlitong.adapter;

public interface GoodsItem {
	String getCode();

	String getName();
	String getPrice();
	String getFinalPrice();

	String getImageUrl();
}
