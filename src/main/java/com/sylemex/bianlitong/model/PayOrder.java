/*
 * Holds one utility payment record as thirteen strings, filled in one call by setAll; every field
 * except name has a getter.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Public utility payment record. Status is WaitPay, Processing, Sucess, UnSecess or
 * UnSecessRefund.
 */
public class PayOrder implements Serializable {
	/**
	 * Amounts and charges stay as received text, and no parsing happens here.
	 */
	private String amount;
	private String barcode;
	/**
	 * Dates are stored as given strings and are not parsed or checked.
	 */
	private String createDate;
	private String handlingCharge;
	/**
	 * Stored by setAll but has no getter in this class.
	 */
	private String name;
	private String status;
	private String transactionNumber;
	private String companyName;
	private String typeName;
	private String payDate;
	private String companyId;
	private String publicType;
	private String payCode;

	/**
	 * Arguments are stored in this order. feeCompanyId goes to companyId and feeTypeCode to
	 * publicType, so callers must pass each value in exactly its position.
	 */
	public void setAll(String amount, String barcode, String createDate, String handlingCharge,
			String name, String status, String transactionNumber, String companyName,
			String typeName, String payDate, String feeCompanyId, String feeTypeCode,
			String payCode) {
		this.amount = amount;
		this.barcode = barcode;
		this.createDate = createDate;
		this.handlingCharge = handlingCharge;
		this.name = name;
		this.status = status;
		this.transactionNumber = transactionNumber;
		this.companyName = companyName;
		this.typeName = typeName;
		this.payDate = payDate;
		this.companyId = feeCompanyId;
		this.publicType = feeTypeCode;
		this.payCode = payCode;
	}

	public String getAmount() {
		return amount;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getHandlingCharge() {
		return handlingCharge;
	}

	public String getStatus() {
		return status;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPayDate() {
		return payDate;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getPublicType() {
		return publicType;
	}

	public String getPayCode() {
		return payCode;
	}
}
