/*
 * Stand-in for the Weibo SDK's multi-message share request, under its obfuscated name
 * com.sina.weibo.sdk.api.a.l: a = transaction id, b = the message.
 */
package com.sina.weibo.sdk.api.a;

public class l {

	public String a;
	public com.sina.weibo.sdk.api.i b;
}
