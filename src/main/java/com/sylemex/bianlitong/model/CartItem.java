/*
 * Cart line item built on Product. It adds merchant, option, spec, remark, quantity and quantity
 * limits, and exposes them through the OrderGoods display methods. setCartDetails fills the
 * inherited pricing and the cart fields in one call, and the static toCartJson turns a list of
 * items into the cart body keyed by item id.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.adapter.OrderGoods;
import com.sylemex.bianlitong.util2.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItem extends Product implements OrderGoods, Serializable {
	public static String merchantIdKey = "MerchantId";
	private String merchantId;
	private float marketPrice;
	private float discountPrice2;
	private String optionId;
	private String specText;
	private String remark; //购物车中的商品备注
	/**
	 * Both limits start at 0 and change only through setQuantityLimits or setCartDetails.
	 */
	protected int maxQuantity = 0;
	protected int minQuantity = 0;
	private int quantity; //购物车里商品数量

	public CartItem() { }
	
	public CartItem(String id, int quantity) {
		super.itemId = id;
		this.quantity = quantity;
	}

	/**
	 * Every element must be a CartItem or the cast throws. Each id maps to its quantity under
	 * items inside shoppingcart, e.g. ids A and B with quantities 2 and 1 give
	 * {"shoppingcart":{"items":{"A":2,"B":1}}}. A repeated id keeps the last quantity because put
	 * replaces the key, and an empty list yields an empty items object. On JSONException the error
	 * is logged and whatever was already added to cart is returned.
	 */
	public static String toCartJson(ArrayList goods) {
		JSONObject cart = new JSONObject();
		JSONObject itemJson = new JSONObject();
		JSONObject root = new JSONObject();
		CartItem cur;

	    try {
			for (int i = 0; i < goods.size(); i++) {
				cur = (CartItem) (goods.get(i));
				itemJson.put(cur.getItemId(), cur.getQuantity());
			}
			root.put("items", itemJson);
			cart.put("shoppingcart", root);
		} catch (JSONException ex) {
			Logger.logThrowable(ex);
		}

	    return cart.toString();
	}

	@Override
	public String getId() {
		return getItemId();
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setQuantityLimits(int maxQuantity, int minQuantity) {
		this.maxQuantity = maxQuantity;
		this.minQuantity = minQuantity;
	}

	/**
	 * The base pricing is set first, then the cart-only fields; the quantity limits are assigned last.
	 */
	public void setCartDetails(String code, String name, float price,
			float discountPrice, float weight, String img, int maxQuantity, int minQuantity,
			String unit, String merchantId, float marketPrice, float discountPrice2, 
			int qty, String optionId, String specText, String remark) {
		super.setPricing(code, name, price, discountPrice, weight, img, unit);
		this.merchantId = merchantId;
		this.marketPrice = marketPrice;
		this.discountPrice2 = discountPrice2;
		this.quantity = qty;
		this.optionId = optionId;
		this.specText = specText;
		this.remark = remark;

		this.maxQuantity = maxQuantity;
		this.minQuantity = minQuantity;
	}

	@Override
	public String getPriceText() {
		// A discount price of exactly 0 shows the 赠品 label instead of an amount; otherwise the
		// discount price is shown with two decimals, e.g. 9.9 gives "￥9.90".
		return super.discountPrice == 0 ? "赠品" : "￥" +
				String.format("%.2f", super.discountPrice);
	}

	@Override
	public String getGoodsName() {
		return super.getItemName();
	}

	@Override
	public String getImageUrlOrNull() {
		// An empty image string is treated the same as a missing one.
		return itemImage == null || itemImage.equals("") ? null : itemImage;
	}

	@Override
	public String getSpec() {
		return weight == 0 ? null : "￥" +
				String.format("%.2f", super.weight);
	}
	
	@Override
	public int getCount() {
		return quantity;
	}
	
	public String getMerchantId() {
		return merchantId;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getOptionId() {
		// Null, empty and "0" all mean no option was chosen, so callers get null for each of them.
		return optionId == null || optionId.equals("") || optionId.equals("0") ?
				null : optionId;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public int getMinQuantity() {
		return minQuantity;
	}
}
