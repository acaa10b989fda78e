/*
 * Stand-in for the WeChat SDK's "send a message to WeChat" request, under its obfuscated name
 * com.tencent.mm.sdk.openapi.j: a_3 = the request's transaction id, b = the message, c = where WeChat posts
 * it (0 a chat, 1 the moments timeline).
 */
package com.tencent.mm.sdk.openapi;

public class j extends a {

	/** Transaction id, returned with WeChat's answer. */
	public String a_3;
	/** The message to send. */
	public WXMediaMessage b;
	/** Scene: 0 a chat (session), 1 the moments timeline. */
	public int c;
}
