/*
 * Serializable wrapper around a single string value, read and replaced through getValue and
 * setValue.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class ValueHolder implements Serializable {
	private String value; //当前值

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
