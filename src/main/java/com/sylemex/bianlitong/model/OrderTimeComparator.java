/*
 * Comparator that orders two Order objects by their pay dates.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.util2.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class OrderTimeComparator implements Comparator<Order> {
	final Order order;

	OrderTimeComparator(Order order) {
		this.order = order;
	}

	/**
	 * Both getPayDate strings are parsed with the "yyyy-M-d H:mm:ss" pattern and compared, so an
	 * earlier date sorts first. If either fails to parse, the error is logged and 0 is returned,
	 * treating the two orders as equal.
	 */
	public int compareOrders(Order a, Order b) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d H:mm:ss");
	    int order = 0;
	    String date1 = a.getPayDate();
	    String date2 = b.getPayDate();
		try {
			Date dateA = formatter.parse(date1);
		    Date dateB = formatter.parse(date2);
		    order = dateA.compareTo(dateB);
		} catch (ParseException ex) {
			Logger.logThrowable(ex);
		}

	    return order;
	}

	@Override
	public int compare(Order o1, Order o2) {
		return compareOrders(o1, o2);
	}
}
