/*
 * Stand-in for the WeChat SDK's API object, under its obfuscated name com.tencent.mm.sdk.openapi.e.
 * The WeChat SDK cannot be had. WeChat is another app on the phone (package com.tencent.mm), so:
 * - a()  "is WeChat installed": the device's package list has com.tencent.mm;
 * - b()  "does it support the share API": its versionCode is at least MIN_VERSION_CODE;
 * - a(String) registers the app id (kept and sent with each request);
 * - a(j)  sends the request to WeChat by an Intent (startActivity, action ACTION_SEND, package com.tencent.mm)
 *         whose extras carry the message fields and where the answer goes (callerPackage, callerEntry =
 *         callerPackage + ".wxapi.WXEntryActivity");
 * - a(Intent, f) reads WeChat's answer back from the Intent that WeChat starts callerEntry with (int extra
 *         "errCode") and hands it to f.a(b). An Intent without "errCode" is not an answer: it returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class e {

	/** WeChat's package name. */
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** The lowest WeChat versionCode that counts as supporting the share API. */
	public static final int MIN_VERSION_CODE = 1000;
	/** Action of the request Intent sent to WeChat. */
	public static final String ACTION_SEND = "com.tencent.mm.sdk.openapi.SEND_MESSAGE";

	private final Context context;
	private String appId;

	e(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	private PackageInfo weChat() {
		try {
			return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}

	/** Whether WeChat is installed. */
	public boolean a() {
		return weChat() != null;
	}

	/** Whether the installed WeChat supports the share API. */
	public boolean b() {
		PackageInfo info = weChat();
		return info != null && info.versionCode >= MIN_VERSION_CODE;
	}

	/** Registers the app id with WeChat; false when WeChat is missing. */
	public boolean a(String appId) {
		this.appId = appId;
		return a();
	}

	/** Reads WeChat's answer from intent and hands it to handler; false when intent is not an answer. */
	public boolean a(Intent intent, f handler) {
		// Only answers are handed on here, so handler.a(a) is never called, whereas the WeChat
		// SDK's handleIntent also hands on the requests that WeChat sends to this app.
		if (intent == null || !intent.hasExtra("errCode"))
			return false;
		b resp = new b();
		resp.a = intent.getIntExtra("errCode", 0);
		handler.a(resp);
		return true;
	}

	/** Sends the request to WeChat; false when WeChat is missing or does not take it. */
	public boolean a(j req) {
		// No check of the request is made before sending, whereas the WeChat SDK's sendReq returns
		// false when the request's checkArgs fails.
		if (!a())
			return false;
		Intent intent = new Intent(ACTION_SEND);
		intent.setPackage(WECHAT_PACKAGE);
		intent.putExtra("appId", appId);
		intent.putExtra("callerPackage", context.getPackageName());
		intent.putExtra("callerEntry", context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.putExtra("transaction", req.a_3);
		intent.putExtra("scene", req.c);
		if (req.b != null) {
			intent.putExtra("title", req.b.title);
			intent.putExtra("description", req.b.description);
			intent.putExtra("thumbData", req.b.thumbData);
			if (req.b.mediaObject != null)
				intent.putExtra("webpageUrl", req.b.mediaObject.webpageUrl);
		}
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			return false;
		}
		return true;
	}
}
