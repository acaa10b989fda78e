/*
 * Checkout choices for one session: address, shipping method, payment code, invoice settings,
 * receiver and remark. The setters for address, shipping and payment report whether the value
 * changed, and getShippingName and getPaymentName map the codes to display text. findMissingField,
 * also reached through validate, names the first required choice that is still unset.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class OrderOptions implements Serializable {
	private String sessionId;
	private ShippingAddress address = null;
	/**
	 * "BLT9" here and "150" below are codes that getShippingName and getPaymentName recognise, so
	 * a fresh object already passes those two checks in findMissingField.
	 */
	private String shippingMethod = "BLT9";
	private String invoiceType = "0";
	private String needInvoice = "false";
	private String invoiceTitle = "个人";
	private String remark = "", receiverPhone, receiverName;
	private String paymentCode = "150";

	public OrderOptions(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setReceiver(String phone, String name) {
		receiverPhone = phone;
		receiverName = name;
	}

	public void setNeedInvoice(boolean flag) {
		// The flag is kept as the text "true" or "false".
		if (flag) {
			this.needInvoice = "true";
		} else {
			this.needInvoice = "false";
		}
	}

	/**
	 * @param address
	 * @return if the address changed or not.
     */
	public boolean setAddress(ShippingAddress address) {
		boolean changed;
		// ShippingAddress does not override equals, so this is a reference check. Only passing the
		// same object again returns false; a different object with equal fields is stored and
		// reported as changed.
		if (this.address != null && this.address.equals(address)) {
			changed = false;
		} else {
			this.address = address;
			changed = true;
		}
		return changed;
	}

	/**
	 * @param code
	 * @return if the shipping method changed or not.
     */
	public boolean setShippingMethod(String code) {
		boolean changed;
		if (!this.shippingMethod.equals(code)) {
			this.shippingMethod = code; changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	public String getNeedInvoice() {
		return needInvoice;
	}

	public void setInvoiceTitle(String title) {
		if (!title.equals("") || title != null) {
			this.invoiceTitle = title;
		}
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShippingName() {
		// Only "ZITI" and "BLT9" have names; any other code gives null, which findMissingField
		// reports as a missing shipping method.
		String result = null;
		if (shippingMethod.equals("ZITI")) {
			result = "用户自提";
		} else if (shippingMethod.equals("BLT9")) {
			result = "送货上门";
		}
		return result;
	}

	/**
	 * @param code
	 * @return if the payment method changed or not.
     */
	public boolean setPaymentCode(String code) {
		boolean changed;
		if (!this.paymentCode.equals(code)) {
			this.paymentCode = code; changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	public String getShippingMethod() {
		return shippingMethod;
	}

	public void setInvoiceType(String type) {
		this.invoiceType = type;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public String getPaymentName() {
		String result = null;
		if (paymentCode.equals("160")) {
			result = "货到付款";
		} else if (paymentCode.equals("150")) {
			result = "网上支付";
		}
		return result;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getRemark() {
		return remark;
	}
	
	public ShippingAddress getAddress() {
		return address;
	}

	public String findMissingField() {
		// Checks run in the order payment, shipping, address, invoice title, and the label of the
		// first gap is returned. For example, an unknown payment code with no address returns
		// "支付方式" without reaching the address check. Null means every check passed.
		return this.getPaymentName() == null ? "支付方式" : this.getShippingName()
				== null ? "送货方式" : address == null ? "送货地址" : this.invoiceTitle.equals("") ? "单位发票抬头" : null;
	}

	public String validate() {
		return findMissingField();
	}
}
