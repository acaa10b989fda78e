/*
 * Stand-in for the WeChat SDK's API factory, under its obfuscated name com.tencent.mm.sdk.openapi.n:
 * n.a(context, appId, checkSignature) makes the WeChat API object e.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {

	/**
	 * checkSignature is ignored here; the WeChat SDK's factory uses it to decide whether to verify
	 * WeChat's signature.
	 */
	public static e a(Context context, String appId, boolean checkSignature) {
		return new e(context, appId);
	}
}
