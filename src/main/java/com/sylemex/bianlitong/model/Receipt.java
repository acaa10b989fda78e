/*
 * Item with an extra number; setFromParts sends code, title and image to setBasicInfo and keeps
 * the number on its own.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class Receipt extends BaseItem implements Serializable {
	private String number;

	public Receipt() { }
	public String getNumber() { return number; }

	public void setFromParts(String code, String title, String img, String number) {
		super.setBasicInfo(code, title, img);
		this.number = number;
	}
}
