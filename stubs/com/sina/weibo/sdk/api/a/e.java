/*
 * Stand-in for the Weibo SDK's response, under its obfuscated name com.sina.weibo.sdk.api.a.e: the answer
 * Weibo returns for a share request. b = the answer's code (0 success, 1 cancelled, 2 failed), c = its
 * message; read by i.a(Intent, h) from the answer Intent's extras "errCode" (int) and "errMsg" (String).
 */
package com.sina.weibo.sdk.api.a;

public class e {

	/** The answer's code: 0 success, 1 cancelled, 2 failed. */
	public int b;
	/** The answer's message. */
	public String c;
}
