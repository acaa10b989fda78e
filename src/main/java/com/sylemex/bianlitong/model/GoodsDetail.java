/*
 * Extends Product with descriptive texts, a share link and two integer limits, count and total.
 * setAll fills the Product pricing fields through setPricingFromText and parses the limits from
 * strings. setCountAndTotal and setQuantity set the numbers directly. buildReceipt turns the item
 * into a Receipt stamped with the current time.
 */
package com.sylemex.bianlitong.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Detail of one goods item with its purchase limits parsed from text; prices come from Product.
 */
@SuppressLint("SimpleDateFormat")
public class GoodsDetail extends Product implements Serializable {
	private String shareUrl, description, packageDescription, warrantyDescription;
	protected int count = 0, total = 0;
	/**
	 * Separate from count and total, and changed only through setQuantity.
	 */
	private int quantity;

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setCountAndTotal(int count, int total) {
		this.count = count;
		this.total = total;
	}
	
	/**
	 * A null or empty count or total becomes 0. Any other non-integer text throws
	 * NumberFormatException.
	 */
	public void setAll(String id, String name, String price, String discountedPrice,
			String weight, String img, String count, String total, String unit,
			String description, String packageDescription, String warrantyDescription, String shareUrl) {
		super.setPricingFromText(id, name, price, discountedPrice, weight, img, unit);
		this.description = description;
		this.packageDescription = packageDescription;
		this.warrantyDescription = warrantyDescription;
		// Examples: "3" gives 3 and an empty string gives 0, while " 3" or "3.0" throws because
		// Integer.valueOf accepts no spaces or decimals.
		this.count = Integer.valueOf(count == null || count.equals("") ? "0" : count);
		this.total = Integer.valueOf(total == null || total.equals("") ? "0" : total);
		this.shareUrl = shareUrl;
	}
	
	/**
	 * Builds a receipt from this item's id, name and image, numbered with the current time
	 * formatted as "yyyyMMddHHmmss".
	 */
	public Receipt buildReceipt() {
		Receipt receipt = new Receipt();
		// A new formatter is made on each call and uses the default time zone. A time of 14:05:09
		// puts "140509" at the end of the number.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    String msg = formatter.format(new Date());
		// itemId, itemName and itemImage are the protected BaseItem fields, so the receipt gets
		// whatever was last set on them.
		receipt.setFromParts(itemId, itemName, itemImage, msg);
		return receipt;
	}

	public String getDescription() {
		return description;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getPackageDescription() {
		return packageDescription;
	}

	public String getWarrantyDescription() {
		return warrantyDescription;
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
