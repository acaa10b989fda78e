package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.util2.Logger;

import java.io.Serializable;

public class CardTransaction implements Serializable {
	String id, code, kind, primaryName, secondaryName, note;

	public String getId() {
		return id;
	}

	/**
	 * The first argument is stored as code and the second as id.
	 */
	public void setValues(String code, String id, String kind, String primaryName, String secondaryName, String note) {
		this.id = id;
		this.code = code;
		this.kind = kind;
		this.primaryName = primaryName;
		this.secondaryName = secondaryName;
		this.note = note;
	}

	public String getKind() {
		return kind;
	}

	public String getDisplayName() {
		String name = "";
		try {
			if (!primaryName.equals("") && secondaryName.equals("")) {
				name = primaryName;
			} else {
				name = secondaryName;
			}
		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
		return name;
	}

	public String getNote() {
		return note;
	}
}
