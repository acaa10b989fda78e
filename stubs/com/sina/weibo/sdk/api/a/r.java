/*
 * Stand-in for the Weibo SDK's API factory, under its obfuscated name com.sina.weibo.sdk.api.a.r:
 * r.a(context, appKey) makes the Weibo share API object i.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class r {

	public static i a(Context context, String appKey) {
		return new i(context, appKey);
	}
}
