/*
 * Holds a phone recharge price quote set by setValues; only price and area can be read back.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Recharge price of a phone number: the final amount to pay and the number's operator/area.
 */
public class PriceInfo implements Serializable {
	private String additionAmount;
	private String discountAmount;
	private String price; //应付金额
	private String area; //号码归属
	private String rechargeExcess;

	/**
	 * finalAmount is stored as price and operator as area. additionAmount, discountAmount and
	 * rechargeExcess are kept with no getter.
	 */
	public void setValues(String additionAmount, String discountAmount, String finalAmount,
			String operator, String rechargeExcess) {
		this.additionAmount = additionAmount;
		this.discountAmount = discountAmount;
		this.price = finalAmount;
		this.area = operator;
		this.rechargeExcess = rechargeExcess;
	}

	public String getPrice() {
		return price;
	}

	public String getArea() {
		return area;
	}
}
