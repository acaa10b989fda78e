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
	private String reference, title, note, code2;
	protected int count = 0, total = 0;
	private int kind;

	public void setKind(int kind) {
		this.kind = kind;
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
			String title, String note, String code2, String reference) {
		super.setPricingFromText(id, name, price, discountedPrice, weight, img, unit);
		this.title = title;
		this.note = note;
		this.code2 = code2;
		this.count = Integer.valueOf(count == null || count.equals("") ? "0" : count);
		this.total = Integer.valueOf(total == null || total.equals("") ? "0" : total);
		this.reference = reference;
	}
	
	/**
	 * Builds a receipt from this item's id, name and image, numbered with the current time
	 * formatted as "yyyyMMddHHmmss".
	 */
	public Receipt buildReceipt() {
		Receipt receipt = new Receipt();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    String msg = formatter.format(new Date()).toString();
		receipt.setFromParts(itemId, itemName, itemImage, msg);
		return receipt;
	}

	public String getTitle() {
		return title;
	}

	public int getKind() {
		return kind;
	}

	public String getNote() {
		return note;
	}

	public String getCode2() {
		return code2;
	}

	public int getCount() {
		return count;
	}

	public int getTotal() {
		return total;
	}

	public String getReference() {
		return reference;
	}
}
