/*
 * Serializable holder for one string value, with a getter and a setter.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class ValueBox implements Serializable {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
