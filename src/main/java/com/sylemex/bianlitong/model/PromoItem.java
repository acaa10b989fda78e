/*
 * Coupon-style item holding an amount, a threshold, a code and a label alongside the BaseItem id,
 * name and image. getPrice and getFinalPrice format the amount and threshold for the GoodsItem
 * display, and toCartJson lists promo ids in the same cart JSON shape that CartItem uses.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.adapter.GoodsItem;
import com.sylemex.bianlitong.util2.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoItem extends BaseItem implements GoodsItem, Serializable {
	private float amount;
	protected float threshold;
	private String code, label;

	public PromoItem() { }
	
	public PromoItem(String id) {
		super.itemId = id;
	}

	/**
	 * Each id is written with quantity 1, so repeated ids collapse into one key. Every element
	 * must be a PromoItem or the cast throws.
	 */
	public static String toCartJson(ArrayList goods) {
		JSONObject cart = new JSONObject();
		JSONObject itemJson = new JSONObject();
		JSONObject root = new JSONObject();
		PromoItem cur;

	    try {
			for (int i = 0; i < goods.size(); i++) {
				cur = (PromoItem)goods.get(i);
				itemJson.put(cur.getItemId(), 1);
			}
			root.put("items", itemJson);
			cart.put("shoppingcart", root);
		} catch (JSONException ex) {
			Logger.logThrowable(ex);
		}

	    return cart.toString();
	}

	public void setValues(String id, String couponName, String img, float money, float limit,
			String code, String label) {
		super.setBasicInfo(id, couponName, img);
		this.amount = money;
		this.threshold = limit;
		this.code = code;
		this.label = label;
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
		// The amount is shown only when it is above the threshold: amount 20 with threshold 100
		// gives null, while amount 50 with threshold 30 gives "￥50.00".
		return amount <= threshold ? null : "￥" +
				String.format("%.2f", amount);
	}

	@Override
	public String getFinalPrice() {
		return "￥" + String.format("%.2f", threshold);
	}

	@Override
	public String getImageUrl() {
		return itemImage;
	}
}
