/*
 * Holds one company's id, name, company name and image, set together by setValues.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * Public utility company of a pay category.
 */
public class PublicCompany implements Serializable {
	private String companyId;
	private String name;
	private String companyName;
	private String image;

	/**
	 * The id argument becomes companyId; image is stored but has no getter.
	 */
	public void setValues(String id, String name, String companyName, String image) {
		this.companyId = id;
		this.name = name;
		this.companyName = companyName;
		this.image = image;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getName() {
		return name;
	}

	public String getCompanyName() {
		return companyName;
	}
}
