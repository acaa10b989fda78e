/*
 * Stand-in for the Weibo SDK's response handler, under its obfuscated name com.sina.weibo.sdk.api.a.h:
 * i.a(Intent, h) hands it Weibo's answer.
 */
package com.sina.weibo.sdk.api.a;

public interface h {

	void a(e resp);
}
