/*
 * Named group of items. setGroup keeps the caller's list itself, not a copy, so later changes to
 * that list show through getItems.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;
import java.util.List;

public class ItemGroup implements Serializable {
	private String id;
	private String name;
	private List items;

	public String getId() {
		return id;
	}

	public void setGroup(String groupId, String title, List items) {
		this.id = groupId;
		this.name = title;
		this.items = items;
	}

	public List getItems() {
		return items;
	}
}
