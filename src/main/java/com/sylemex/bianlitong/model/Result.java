/*
 * Outcome of an operation as a code, optional data and a message. Each constructor leaves the
 * parts it does not take at their defaults: code 0, null data, empty message. networkError returns
 * code -1 with a connection error message.
 */
package com.sylemex.bianlitong.model;

public class Result {
	private Object data = null;
	private int code = 0;
	private String message = "";

	public Result() {
	}

	public Result(int code, Object data) {
		this.code = code;
		this.data = data;
	}

	public Result(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public Result(int code, Object data, String message) {
		this.code = code; this.data = data;
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
	
	public static Result networkError() {
		return new Result(-1, "网络连接错误，请检查网络");
	}
}
