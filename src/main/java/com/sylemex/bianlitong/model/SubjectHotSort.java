/*
 * Implements ImageItem for one hot category; setValues fills it and the interface getters read it.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.adapter.ImageItem;

import java.io.Serializable;

/**
 * Hot category on the home screen. Name holds the category id and target the category name,
 * as HomeFragment reads them.
 */
public class SubjectHotSort implements ImageItem, Serializable {
	private String name;
	private String target;
	private String imageUrl;

	/**
	 * Arguments land in differently named fields: categoryId in name, categoryName in target and
	 * image in imageUrl.
	 */
	public void setValues(String categoryId, String categoryName, String image) {
		this.name = categoryId;
		this.target = categoryName;
		this.imageUrl = image;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTarget() {
		return target;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}
}
