/*
 * Stand-in for the Weibo SDK's share API object, under its obfuscated name com.sina.weibo.sdk.api.a.i.
 * The Weibo SDK cannot be had. Weibo is another app on the phone (package com.sina.weibo), so:
 * - a()  "is Weibo installed": the device's package list has com.sina.weibo;
 * - c()  the installed Weibo's API level = its versionCode (-1 when missing);
 * - b()  "does it support the share API": c() is at least MIN_SUPPORTED_API;
 * - a(f) keeps the download listener; a(boolean showDownload) checks that Weibo is installed: when it is
 *        missing it offers the download in a dialog (download opens market://details?id=com.sina.weibo;
 *        cancel or back calls the listener's a()) and returns false, or without the dialog throws
 *        com.sina.weibo.sdk.a.b;
 * - d()  registers the app key (kept and sent with each request);
 * - a(j), a(l) send the share request to Weibo by an Intent (startActivity, action ACTION_SEND, package
 *        com.sina.weibo) whose extras carry the message fields and where the answer goes (callerPackage,
 *        callerActivity = the class of the activity that sent it);
 * - a(Intent, h) reads Weibo's answer back from the Intent that Weibo starts callerActivity with (extras
 *        "errCode" int, "errMsg" String) and hands it to h.a(e). An Intent without "errCode" is not an
 *        answer: it returns false.
 */
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sina.weibo.sdk.api.WebpageObject;

public class i {

	/** Weibo's package name. */
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** The lowest Weibo versionCode (API level) that counts as supporting the share API. */
	public static final int MIN_SUPPORTED_API = 10000;
	/** Action of the request Intent sent to Weibo. */
	public static final String ACTION_SEND = "com.sina.weibo.sdk.action.SEND_MESSAGE";

	private final Context context;
	private final String appKey;
	private boolean registered;
	private f downloadListener;

	i(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	private PackageInfo weibo() {
		try {
			return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException ex) {
			return null;
		}
	}

	/** Whether Weibo is installed. */
	public boolean a() {
		return weibo() != null;
	}

	/** Whether the installed Weibo supports the share API. */
	public boolean b() {
		return c() >= MIN_SUPPORTED_API;
	}

	/** The installed Weibo's API level (its versionCode), -1 when it is missing. */
	public int c() {
		PackageInfo info = weibo();
		return info == null ? -1 : info.versionCode;
	}

	/** Keeps the listener told when the user declines to download Weibo. */
	public void a(f listener) {
		this.downloadListener = listener;
	}

	/** Registers the app key with Weibo; false when Weibo is missing. */
	public boolean d() {
		// Only records whether Weibo is installed and sends nothing to Weibo, whereas the Weibo
		// SDK's registerApp passes this app's key to the Weibo app.
		registered = a();
		return registered;
	}

	/**
	 * Checks that Weibo is installed. When it is missing: with showDownload the download is offered (if the
	 * context is an activity) and false returned; without, com.sina.weibo.sdk.a.b is thrown.
	 */
	public boolean a(boolean showDownload) throws com.sina.weibo.sdk.a.b {
		if (a())
			return true;
		if (!showDownload)
			throw new com.sina.weibo.sdk.a.b("微博客户端未安装");
		if (context instanceof Activity)
			offerDownload((Activity) context);
		return false;
	}

	private void offerDownload(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您还未安装微博客户端，是否下载？");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + WEIBO_PACKAGE)));
				} catch (ActivityNotFoundException ex) {
					// no app store on this phone
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (downloadListener != null)
					downloadListener.a();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (downloadListener != null)
					downloadListener.a();
			}
		});
		builder.show();
	}

	/** Reads Weibo's answer from intent and hands it to handler; false when intent is not an answer. */
	public boolean a(Intent intent, h handler) {
		if (intent == null || !intent.hasExtra("errCode"))
			return false;
		e resp = new e();
		resp.b = intent.getIntExtra("errCode", 0);
		resp.c = intent.getStringExtra("errMsg");
		handler.a(resp);
		return true;
	}

	/** Sends a single-message share request to Weibo; false when Weibo is missing or does not take it. */
	public boolean a(j request) {
		return send(request.a, false, request.b == null ? null : request.b.a_3);
	}

	/** Sends a multi-message share request to Weibo; false when Weibo is missing or does not take it. */
	public boolean a(l request) {
		return send(request.a, true, request.b == null ? null : request.b.c);
	}

	private boolean send(String transaction, boolean multi, WebpageObject page) {
		if (!a())
			return false;
		Intent intent = new Intent(ACTION_SEND);
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra("appKey", appKey);
		intent.putExtra("registered", registered);
		intent.putExtra("callerPackage", context.getPackageName());
		intent.putExtra("callerActivity", context.getClass().getName());
		intent.putExtra("transaction", transaction);
		intent.putExtra("multi", multi);
		if (page != null) {
			intent.putExtra("identify", page.c);
			intent.putExtra("title", page.d);
			intent.putExtra("description", page.e);
			intent.putExtra("actionUrl", page.a_3);
			intent.putExtra("defaultText", page.g);
			intent.putExtra("thumbData", page.thumbData);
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
