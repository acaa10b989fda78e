/*
 * Adds an active flag to BaseItem's id, name and image; setWithStatus derives the flag from a
 * status string.
 */
package com.sylemex.bianlitong.model;

/**
 * A goods picture is active only when the status is exactly "Active".
 */
public class GalleryPicture extends BaseItem {
	/**
	 * Defaults to false and has no getter in this class.
	 */
	private boolean active; //是否激活

	public GalleryPicture() { }

	/**
	 * Status must not be null, because equals is called on it.
	 */
	public void setWithStatus(String id, String name, String img, String status) {
		super.setBasicInfo(id, name, img);
		if (status.equals("Active")) {
			this.active = true;
		} else {
			this.active = false;
		}
	}
}
