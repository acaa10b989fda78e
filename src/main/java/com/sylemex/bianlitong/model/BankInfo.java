/*
 * Holds one payment method's code, name and short name, all set together by setValues; shortName
 * has no getter here.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Phone recharge pay type: index (the method code), name and short name.
 */
public class BankInfo implements Serializable {
	private String code;
	private String name;
	private String shortName;

	/**
	 * The index argument is stored as code and returned by getCode.
	 */
	public void setValues(String index, String name, String shortName) {
		this.code = index;
		this.name = name;
		this.shortName = shortName;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
