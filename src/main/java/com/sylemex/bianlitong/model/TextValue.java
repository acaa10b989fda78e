/*
 * Serializable holder for one text string, null until setText is called.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class TextValue implements Serializable {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
