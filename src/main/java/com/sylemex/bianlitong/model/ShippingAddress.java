/*
 * Delivery address record that setAll stores as given, while setAllWithDefault converts the
 * default flag to Yes/No and supplies a fallback zip. appendParams turns the record into request
 * parameters.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShippingAddress implements Serializable {
	private String addressId; //地址编号
	private String title; //标题
	private String defaultFlag; //默认地址
	private String contactName; //联系人
	private String phone;
	private String address; //地址
	private String zipCode; //邮编
	
	public String getAddressId() {
		return addressId;
	}

	/**
	 * Adds the pairs to the list passed in and returns that same list, in this order: title, zip,
	 * default flag, id when present, contact, phone, address.
	 */
	public List appendParams(List pairs) {
		pairs.add(new BasicNameValuePair("address_title", this.title));

		// "".endsWith(zipCode) holds only for an empty zip, which is sent as "200000" instead.
		if ("".endsWith(this.zipCode)) {
			pairs.add(new BasicNameValuePair("shipping_zip", "200000"));
		} else {
			pairs.add(new BasicNameValuePair("shipping_zip", this.zipCode));
		}
		
		pairs.add(new BasicNameValuePair("is_default", this.defaultFlag));
		// The id is sent only when it is non-null and non-empty, so an address without an id
		// carries no address_id pair.
		if (addressId != null && !"".equals(this.addressId)) {
		    pairs.add(new BasicNameValuePair("address_id", this.addressId));
		}
		
		pairs.add(new BasicNameValuePair("shipping_contactwith", this.contactName));

		pairs.add(new BasicNameValuePair("shipping_phone", this.phone));
		pairs.add(new BasicNameValuePair("shipping_address", this.address));
		return pairs;
	}

	public void setAll(String id, String title, String flag,
			String contact, String phone, String address, String zip) {
		addressId = id;
		this.title = title;
		this.defaultFlag = flag;
		this.contactName = contact;
		this.phone = phone;
		this.address = address;
		this.zipCode = zip;
	}
	
	public void setAllWithDefault(String id, String title, boolean flag, String contact, String phone, String address, String zip) {
		this.addressId = id;
		this.title = title;
		this.defaultFlag = flag ? "Yes" : "No";
		this.contactName = contact;
		this.phone = phone;
		this.address = address;
		// A null or empty zip becomes "200000", the same value appendParams substitutes for an
		// empty zip.
		this.zipCode = zip == null || "".equals(zip) ? "200000" : zip;
	}

	public String getTitle() {
		return title;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public String getContactName() {
		return contactName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getZipCode() {
		return zipCode;
	}
}
