/*
 * Sellable product built on BaseItem. The setters store id, name and image through setBasicInfo,
 * plus list price, discount price, unit and either weight or sale limits. The GoodsItem methods
 * format these for display: the list price is shown only when it exceeds the discount price, and
 * the discount price is always shown as the final price.
 */
package com.sylemex.bianlitong.model;

import android.annotation.SuppressLint;

import com.sylemex.bianlitong.adapter.GoodsItem;

import java.io.Serializable;

@SuppressLint("SimpleDateFormat")
public class Product extends BaseItem implements GoodsItem, Serializable {
	private String maxQuantity;
	private float price;
	protected float discountPrice;
	private String quantityRule;
	private String beginDate; //开始时间
	private String endDate; //结束时间
	protected String unit; //单位名称
	protected float weight;

	public Product() { }

	public void setPricingFromText(String id, String name, String price, String discountedPrice,
			String weight, String img, String unit) {
		super.setBasicInfo(id, name, img);
		// Null or empty text becomes 0, so "" gives 0.0 and "3.5" gives 3.5; other non-numeric
		// text makes Float.valueOf throw.
		this.price = Float.valueOf(price == null || price.equals("") ? "0" : price);
		this.discountPrice = Float.valueOf(discountedPrice == null || discountedPrice.equals("") ? "0" : discountedPrice);
		this.weight = Float.valueOf(weight == null || weight.equals("") ? "0" : weight);
		this.unit = unit;
	}

	public void setDetails(String id, String name, String relImg, float price,
			float discountedPrice, String unit, String maxQuantity, String quantityRule,
			String beginDate, String endDate) {
		// Weight is not set here, so it keeps any earlier value, which is 0 on a fresh object.
		super.setBasicInfo(id, name, relImg);
		this.price = price;
		this.discountPrice = discountedPrice;
		this.unit = unit;
		// The on-sale limit: how many one may buy and the rule for it, then when the sale runs.
		this.maxQuantity = maxQuantity;
		this.quantityRule = quantityRule;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}
	
	public void setPricing(String id, String name, float price, float discountPrice,
			float weight, String img, String unit) {
		super.setBasicInfo(id, name, img);
		this.price = price;
		this.discountPrice = discountPrice;
		this.weight = weight;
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
		// Null when the list price is not above the discount price. For example, 12.5 against 9.9
		// gives "￥12.50", while 9.9 against 9.9 gives null.
		return price <= discountPrice ? null : "￥" +
				String.format("%.2f", price);
	}

	@Override
	public String getFinalPrice() {
		return "￥" + String.format("%.2f", discountPrice);
	}

	@Override
	public String getImageUrl() {
		return itemImage;
	}

	public float getListPrice() {
		return price;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public float getWeight() {
		return weight;
	}
	
	public String getUnit() {
		return unit;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
