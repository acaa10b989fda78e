/*
 * Each platform constant carries a lowercase code, returned by getCode.
 */
package com.sylemex.bianlitong.model;

public enum Platform {
	BLT("blt"), HL("hl"), BJ("bj");

	String code;

	private Platform(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}
}
