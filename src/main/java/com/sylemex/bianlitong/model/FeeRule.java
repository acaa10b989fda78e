/*
 * Holds one pay method's name, code, rate, message and bill amount as strings, set together by
 * setValues.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Public utility pay method with its handling cost rate and the bill amount.
 */
public class FeeRule implements Serializable {
	private String name;
	private String code;
	private String rate; //手续费率
	private String message;
	private String amount; //账单金额

	/**
	 * handlingCost is stored as rate and billAmount as amount; message is stored but has no
	 * getter.
	 */
	public void setValues(String name, String code, String handlingCost, String message,
			String billAmount) {
		this.name = name;
		this.code = code;
		this.rate = handlingCost;
		this.message = message;
		this.amount = billAmount;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getAmount() {
		return amount;
	}

	public String getRate() {
		return rate;
	}
}
