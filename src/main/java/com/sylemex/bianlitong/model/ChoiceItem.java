/*
 * Selectable option with id, name, detail, image and note, filled in one call by setValues.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class ChoiceItem implements Serializable {
	String id, name;
	boolean checked;
	String detail;
	String image;
	String note;

	public String getId() {
		return id;
	}

	public void setValues(String id, String name, String checked, String detail, String image, String note) {
		this.id = id;
		this.name = name;
		// Only the exact text "True" marks the item checked; "true", "1" or any other value leaves
		// it unchecked, because the comparison is case-sensitive.
		if (checked.equals("True")) {
			this.checked = true;
		} else {
			this.checked = false;
		}
		this.detail = detail;
		this.image = image;
		this.note = note;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getDetail() {
		return detail;
	}

	public String getImage() {
		return image;
	}

	public String getNote() {
		return note;
	}
}
