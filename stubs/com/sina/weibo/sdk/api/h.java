/*
 * Stand-in for the Weibo SDK's single-object message, under its obfuscated name com.sina.weibo.sdk.api.h:
 * a_3 = the media object shared.
 */
package com.sina.weibo.sdk.api;

public class h {

	public WebpageObject a_3;
}
