/*
 * Stand-in for the Weibo SDK's share exception, under its obfuscated name com.sina.weibo.sdk.a.b:
 * thrown by i.a(false) when Weibo is not installed.
 */
package com.sina.weibo.sdk.a;

public class b extends Exception {

	private static final long serialVersionUID = 1L;

	public b(String message) {
		super(message);
	}
}
