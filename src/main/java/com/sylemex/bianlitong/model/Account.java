package com.sylemex.bianlitong.model;

/**
 * Account is active only when the status is exactly "Active".
 */
public class Account extends BaseItem {
	private boolean active; //是否激活

	public Account() { }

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
