/*
 * Order record filled from text by setAll, which also parses the amounts and the page size.
 * getCreateDate and getPayDate reformat the stored timestamps through formatDate, and
 * newDateComparator supplies an OrderTimeComparator for sorting by pay date.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.util2.Logger;

import java.io.Serializable;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Order implements Serializable {
	private String id, code, name, address, createTime, payTime, status;
	private double total, paidAmount;
	/**
	 * Stays 10 until setAll replaces it.
	 */
	private int pageSize = 10;

	/**
	 * Parses text in "yyyy-MM-dd HH:mm:ss" form and keeps only the "yyyy-MM-dd" part; text that
	 * does not parse is logged and gives an empty string.
	 */
	private String formatDate(String someDate) {
		String displayDate = "";
		SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			java.util.Date date = originalFormat.parse(someDate);
			displayDate = targetFormat.format(new Date(date.getTime()));
		} catch (ParseException ex) {
			Logger.logThrowable(ex);
		}
		return displayDate;
	}

	public static OrderTimeComparator newDateComparator() {
		return new OrderTimeComparator(new Order());
	}

	public String getStatus() {
		return status;
	}

	public void setAll(String orderId, String orderCode, String createTime,
			String payTime, String userName, String userAddress, String total,
			String paidAmount, String status, String pageSize) {
		this.id = orderId;
		this.code = orderCode;
		this.createTime = createTime;
		this.payTime = payTime;
		this.name = userName;
		this.address = userAddress;
		// Double.valueOf and Integer.valueOf throw NumberFormatException on non-numeric text,
		// leaving the fields assigned above already set and the remaining ones unchanged.
		this.total = Double.valueOf(total);
		this.paidAmount = Double.valueOf(paidAmount);
		this.status = status;
		this.pageSize = Integer.valueOf(pageSize);
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCreateDate() {
		return formatDate(createTime);
	}

	public String getPayDate() {
		return formatDate(payTime);
	}

	public double getTotal() {
		return total;
	}

	public double getPaidAmount() {
		return paidAmount;
	}

	public int getPageSize() {
		return pageSize;
	}
}
