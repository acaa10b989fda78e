/*
 * Stand-in for the WeChat SDK's response class, under its obfuscated name com.tencent.mm.sdk.openapi.b:
 * the answer WeChat returns for a request. Field a = the answer's code (0 success, -2 cancelled, -4 denied,
 * anything else another error), read by e.a(Intent, f) from the answer Intent's int extra "errCode".
 */
package com.tencent.mm.sdk.openapi;

public class b {

	/** The answer's code: 0 success, -2 cancelled by the user, -4 denied, other values another error. */
	public int a;
}
