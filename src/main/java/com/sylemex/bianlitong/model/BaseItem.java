/*
 * Keeps the three shared fields protected so subclasses such as GoodsDetail and OrderLine can read
 * them directly; setBasicInfo sets all three together.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Base of every goods-like item: an id (item code), a name and an image.
 */
public class BaseItem implements Serializable {
	protected String itemId; //商品编号
	protected String itemName; //商品名称
	protected String itemImage; //商品图片

	public BaseItem() { }

	public void setBasicInfo(String id, String name, String img) {
		this.itemId = id;
		this.itemName = name;
		this.itemImage = img;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	/**
	 * Returns the stored image value as given. OrderLine instead maps an empty value to null.
	 */
	public String getImageUrl() {
		return itemImage;
	}
}
