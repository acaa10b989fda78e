/*
 * Holds one phone recharge order's six strings, set together by setValues and returned unchanged
 * by the getters.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Phone recharge order; status is the server's status name ("充值成功", "充值失败", ...).
 */
public class PhonePayOrder implements Serializable {
	private String orderNo;
	private String status;
	private String mobile;
	private String amount; //充值面额
	private String time;
	private String payAmount; //实付金额

	/**
	 * Parameter names differ from the fields: statusName goes to status, topUpAmt to amount,
	 * orderTime to time and realPayAmt to payAmount.
	 */
	public void setValues(String orderNo, String statusName, String mobile, String topUpAmt,
			String orderTime, String realPayAmt) {
		this.orderNo = orderNo;
		this.status = statusName;
		this.mobile = mobile;
		this.amount = topUpAmt;
		this.time = orderTime;
		this.payAmount = realPayAmt;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAmount() {
		return amount;
	}

	public String getTime() {
		return time;
	}

	public String getPayAmount() {
		return payAmount;
	}
}
