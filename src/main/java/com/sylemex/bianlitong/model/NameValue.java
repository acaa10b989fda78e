/*
 * Serializable name and value pair; setNameValue sets both together, and they stay null until it
 * is called.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class NameValue implements Serializable {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
