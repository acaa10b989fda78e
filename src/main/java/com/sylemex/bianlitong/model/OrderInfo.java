/*
 * Order record whose load method turns a status key string into a numeric code, which
 * getStatusText and getStatusKey map back to a Chinese label or the same key.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	protected String orderId;
	protected String orderNumber;
	protected int status;
	protected String remark;
	protected String note;

	public void load(String orderId, String orderNumber, String statusKey,
			String comment, String note) {
		this.orderId = orderId;
		this.orderNumber = orderNumber;
		this.remark = comment;
		this.note = note;

		// An empty or unmatched key leaves status as it was, 0 on a new object; a null key throws
		// NullPointerException.
		if (statusKey.equals("")) {
			return;
		}

		if (statusKey.equals("Initial")) {
			this.status = 1;
		} else if (statusKey.equals("Approved")) {
			this.status = 10;
		} else if (statusKey.equals("Paid")) {
			this.status = 20;
		} else if (statusKey.equals("Shipping")) {
			this.status = 30;
		} else if (statusKey.equals("Received")) {
			this.status = 40;
		} else if (statusKey.equals("Complete")) {
			this.status = 50;
		} else if (statusKey.equals("Void")) {
			this.status = 9999;
		}
	}

	public String getNote() {
		return note;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getStatusText() {
		// Any code outside the seven known ones, such as 0, yields this label.
		String text = "未知";
		switch (status) {
		case 1:
			text = "初始状态";
			break;
		case 10:
			text = "已确认";
			break;
		case 20:
			text = "已支付";
			break;
		case 30:
			text = "已发货";
			break;
		case 40:
			text = "已收货";
			break;
		case 50:
			text = "交易完成订单";
			break;
		case 9999:
			text = "作废订单";
			break;
		}
		return text;
	}

	public String getStatusKey() {
		// Unknown codes give an empty key, which load skips; known ones round-trip, e.g. "Paid"
		// becomes 20 and back to "Paid".
		String state = "";
		switch (status) {
		case 1:
			state = "Initial";
			break;
		case 10:
			state = "Approved";
			break;
		case 20:
			state = "Paid";
			break;
		case 30:
			state = "Shipping";
			break;
		case 40:
			state = "Received";
			break;
		case 50:
			state = "Complete";
			break;
		case 9999:
			state = "Void";
			break;
		}
		return state;
	}

	public String getRemark() {
		return remark;
	}

}
