/*
 * Catalog item with a current price, an original price and a unit, stored directly by setPrices or
 * parsed from text by setPricesFromText. getPrice shows the original price only when it is higher,
 * and getFinalPrice always shows the current one.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.adapter.GoodsItem;

import java.io.Serializable;

public class ProductItem extends BaseItem implements GoodsItem, Serializable {
	private float price; //现价
	private float salePrice; //原价，高于现价时才显示
	private String unit; //单位名称
	private int quantity = 0;
	private int limit = 0;

	public void setPrices(String prodId, String prodName, String imgUrl, float prodPrice,
			float prodSalePrice, String prodUnit) {
		super.setBasicInfo(prodId, prodName, imgUrl);
		this.salePrice = prodSalePrice;
		this.unit = prodUnit;
		this.price = prodPrice;
	}
	
	public void setPricesFromText(String prodId, String prodName, String img, 
			String salePrice, String price, String unit) {
		super.setBasicInfo(prodId, prodName, img);
		// The salePrice text becomes the current price and the price text becomes the original
		// price; null text counts as 0.
		this.price = Float.valueOf(salePrice == null ? "0" : salePrice);
		this.salePrice = Float.valueOf(price == null ? "0" : price);
		this.unit = unit;
	}

	@Override
	public String getCode() {
		return super.getItemId();
	}

	@Override
	public String getName() {
		return super.getItemName();
	}
	
	@Override
	public String getPrice() {
		// For example, a current price of 8 and an original price of 10 give "￥10.00"; equal
		// prices give null.
		return salePrice <= price ? null : "￥" +
				String.format("%.2f", salePrice);
	}

	public String getUnit() {
		return unit;
	}
	
	@Override
	public String getFinalPrice() {
		return "￥" + String.format("%.2f", price);
	}

	public float getSalePrice() {
		return salePrice;
	}

	@Override
	public String getImageUrl() {
		return itemImage;
	}

	public float getCurrentPrice() {
		return price;
	}
}
