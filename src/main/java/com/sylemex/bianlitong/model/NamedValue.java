package com.sylemex.bianlitong.model;

public class NamedValue {
	String value, name;

	public String getValue() {
		return value;
	}

	public void setValue(String capValue) {
		this.value = capValue;
	}

	public void setName(String capName) {
		this.name = capName;
	}

	/**
	 * Returns the name, so any view that renders items through toString shows the name rather than
	 * the value.
	 */
	@Override
	public String toString() {
		return name;
	}
}
