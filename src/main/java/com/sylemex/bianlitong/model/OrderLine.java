/*
 * Adapts one order line to the OrderGoods interface. loadGoods stores the id and name through
 * BaseItem and parses the price and fee; the interface methods then format them for display.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.adapter.OrderGoods;

public class OrderLine extends BaseItem implements OrderGoods {

	// 订单数量
	private int count = 0;
	// 商品价格
	private float price = 0;
	// 物流费用
	private float shippingFee = 0;
	// 是否赠品标记
	private String giftFlag = null;

	@Override
	public String getId() {
		return super.getItemId();
	}

	public void loadGoods(String id, String name, int count, String price,
			String shippingFee, String giftflag) {
		// The image is stored empty, so getImageUrlOrNull returns null unless itemImage changes
		// later.
		super.setBasicInfo(id, name, "");
		this.count = count;
		// An empty price or fee string parses as 0 instead of failing. A null string throws at
		// equals.
		this.price = Float.valueOf(price.equals("") ? "0" : price);
		this.shippingFee = Float.valueOf(shippingFee.equals("") ? "0"
				: shippingFee);
		this.giftFlag = giftflag;
	}

	@Override
	public String getPriceText() {
		// Any giftFlag other than "0" shows the gift label. loadGoods must run first so giftFlag
		// is set; otherwise equals throws.
		if (!giftFlag.equals("0")) {
			return "赠品";
		}
		// Example: giftFlag "0" with a price of 12.5 gives "￥12.50"; %.2f formats with the default
		// locale.
		return "￥" + String.format("%.2f", price);
	}

	@Override
	public String getGoodsName() {
		return super.getItemName();
	}

	@Override
	public String getImageUrlOrNull() {
		// Both null and empty map to null, so callers need only a null check.
		if (itemImage == null || itemImage.equals("")) {
			return null;
		}
		return itemImage;
	}

	@Override
	public String getSpec() {
		// An exact zero fee, including one loaded from an empty string, shows the no-surcharge
		// text. A fee of 3.5 shows "￥3.50".
		if (shippingFee == 0f) {
			return "没有物流附加费";
		}
		return "￥" + String.format("%.2f", shippingFee);
	}

	@Override
	public int getCount() {
		return count;
	}

}
