/*
 * Stand-in for the Weibo SDK's single-message share request, under its obfuscated name
 * com.sina.weibo.sdk.api.a.j: a = transaction id, b = the message.
 */
package com.sina.weibo.sdk.api.a;

public class j {

	public String a;
	public com.sina.weibo.sdk.api.h b;
}
