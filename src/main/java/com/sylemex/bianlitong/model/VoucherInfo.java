/*
 * Holds the three coupon rule values as unparsed strings set by setValues, so callers compare them
 * as text.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Coupon usage rule of the user: whether coupons can be used ("Yes"), how many at most, and
 * whether online payment is allowed with them ("Yes").
 */
public class VoucherInfo implements Serializable {
	private String enabled;
	private String maxCount;
	private String onlinePay;

	/**
	 * canUse is stored as enabled, maxUse as maxCount and canPayOnline as onlinePay; maxCount is
	 * not converted to a number.
	 */
	public void setValues(String canUse, String maxUse, String canPayOnline) {
		this.enabled = canUse;
		this.maxCount = maxUse;
		this.onlinePay = canPayOnline;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getMaxCount() {
		return maxCount;
	}

	public String getOnlinePay() {
		return onlinePay;
	}
}
