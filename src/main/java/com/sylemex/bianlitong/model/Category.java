/*
 * Product category holding id, name and parent id as text. The no-argument constructor produces
 * the top-level "全部分类" entry with id "0" and parent "0", replacing the empty-string field
 * defaults.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class Category implements Serializable {
	private String id = "";
	private String name = "";
	private String parentId = "";

	public Category() {
		id = "0"; name = "全部分类"; parentId = "0";
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
