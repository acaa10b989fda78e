/*
 * Stand-in for the Weibo SDK's multi-object message, under its obfuscated name com.sina.weibo.sdk.api.i:
 * c = the media object shared.
 */
package com.sina.weibo.sdk.api;

public class i {

	public WebpageObject c;
}
