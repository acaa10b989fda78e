/*
 * Stand-in for the Weibo SDK's download listener, under its obfuscated name com.sina.weibo.sdk.api.a.f:
 * a() is called when the user declines to download the missing Weibo app (see i.a(boolean)).
 */
package com.sina.weibo.sdk.api.a;

public interface f {

	void a();
}
