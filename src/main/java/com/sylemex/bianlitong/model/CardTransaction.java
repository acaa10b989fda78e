/*
 * Holds one card transaction as strings, filled by setValues and read through getters; getAmount
 * picks income or consumption for display.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.util2.Logger;

import java.io.Serializable;

public class CardTransaction implements Serializable {
	String time, sequenceNumber, type, income, consumption, note;

	public String getTime() {
		return time;
	}

	/**
	 * The sequence number comes first, then the time.
	 */
	public void setValues(String sequenceNumber, String time, String type, String income, String consumption, String note) {
		this.time = time;
		this.sequenceNumber = sequenceNumber;
		this.type = type;
		this.income = income;
		this.consumption = consumption;
		this.note = note;
	}

	public String getType() {
		return type;
	}

	public String getAmount() {
		String amount = "";
		try {
			// Income is chosen only when it is non-empty and consumption is empty. Income "50"
			// with consumption "" gives "50"; with both set, consumption wins. If equals reaches a
			// null field, the exception is logged and the initial amount is returned.
			if (!income.equals("") && consumption.equals("")) {
				amount = income;
			} else {
				amount = consumption;
			}
		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
		return amount;
	}

	public String getNote() {
		return note;
	}
}
