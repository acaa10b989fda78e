/*
 * Name-value pair whose toString gives the name, so string conversion shows the name while
 * getValue returns the value.
 */
package com.sylemex.bianlitong.model;

public class NamedValue {
	String value, name;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
