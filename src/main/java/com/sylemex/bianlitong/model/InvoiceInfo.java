/*
 * Order with invoice and delivery details. setAll hands the order id, number, status, remark and
 * note to OrderInfo.load, then stores the buyer's real name, invoice title, tax number, address
 * parts, bank details and email. The getters expose these values for display.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class InvoiceInfo extends OrderInfo implements Serializable {
	private String invoiceTitle; //发票抬头
	private String taxNumber; //纳税人识别号
	private String name; //真实姓名
	private String address, phone, zip, region, detail, receiver;
	private boolean invoiceRequired; //是否需要发票?
	private String bank, account, branch, email, remark2;

	public String getName() {
		return name;
	}

	public void setAll(String orderId, String orderNumber, String status, String remark, String realName,
			String note, String invoiceTitle, String taxNumber,
			String address, String phone, String zip, String region,
			String detail, String receiver, String reqInvoice, String bank,
			String account, String branch, String email, String remark2) {

		// The inherited order fields are filled before any of the invoice fields below.
		super.load(orderId, orderNumber, status, remark, note);

		this.name = realName;
		this.invoiceTitle = invoiceTitle;
		this.taxNumber = taxNumber;
		this.address = address;
		this.phone = phone;
		this.zip = zip;
		this.region = region;
		this.detail = detail;
		this.receiver = receiver;
		// Only "NotRequired" turns the invoice off; any other text, including an empty string,
		// counts as required.
		if (reqInvoice.equals("NotRequired")) {
			this.invoiceRequired = false;
		} else {
			this.invoiceRequired = true;
		}
		this.bank = bank;
		this.account = account;
		this.branch = branch;
		this.email = email;
		this.remark2 = remark2;
	}

	@Override
	public String getNote() {
		return this.note;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getAddress() {
		return address;
	}

	public String getDetail() {
		return detail;
	}

	public String getReceiver() {
		return receiver;
	}

	public boolean isInvoiceRequired() {
		return invoiceRequired;
	}

	public String getBank() {
		return bank;
	}

	public String getAccount() {
		return account;
	}

	public String getEmail() {
		return email;
	}

	public String getRemark2() {
		return remark2;
	}
}
