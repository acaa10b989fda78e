/*
 * Holds the money amounts of an order as public fields with no logic, tied to the OrderOptions
 * given at construction.
 */
package com.sylemex.bianlitong.model;

public class OrderSummary {
	public double subtotal;
	public double discount;
	public double shipping; //运费
	public double tax; //税
	public double total;
	public double payable; //应付款
	public double coupon; //优惠券

	final OrderOptions options;

	public OrderSummary(OrderOptions options) {
		this.options = options;
	}
}
