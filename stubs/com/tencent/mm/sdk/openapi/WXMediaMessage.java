/*
 * Stand-in for the WeChat SDK's media message (com.tencent.mm.sdk.openapi.WXMediaMessage): title, description
 * and thumbnail of a shared object.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public String description;
	/** The thumbnail picture as PNG/JPEG bytes (see com.tencent.mm.sdk.b.c.a). */
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
