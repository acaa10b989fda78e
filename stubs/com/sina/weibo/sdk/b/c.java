/*
 * Stand-in for the Weibo SDK's utility, under its obfuscated name com.sina.weibo.sdk.b.c:
 * c.a() gives a new unique id (32 hex digits).
 */
package com.sina.weibo.sdk.b;

import java.util.UUID;

public class c {

	public static String a() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
