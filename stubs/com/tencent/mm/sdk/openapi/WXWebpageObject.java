/*
 * Stand-in for the WeChat SDK's webpage media object (com.tencent.mm.sdk.openapi.WXWebpageObject): the page
 * a share message links to.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}
}
