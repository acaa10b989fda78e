/*
 * Builds and shows the update prompt and holds the state its two button listeners read.
 * showUpdateDialog creates an AlertDialog whose confirm button goes to UpdateConfirmListener and
 * whose cancel button goes to UpdateCancelListener. Those listeners reach back into this object
 * for the context, app name, APK directory and callback. isApkDownloaded lets the confirm handler
 * choose between installing an existing file and downloading.
 */
package com.sylemex.bianlitong.app;

import android.app.AlertDialog;
import android.content.Context;

import com.sylemex.bianlitong.R;

import java.io.File;

public class UpdateDialog {
	Context context;
	AlertDialog dialog;
	/** 应用程序名称 */
	String appName = "";

	/** 应用下载存储路径 */
	String apkDir;

	private String extraInfo = "";

	/** 版本号 */
	private String version = "";

	private String extraData = "";

	/** 更新回调 */
	UpdateCallback updateCallback;

	public UpdateDialog(Context context, String appName) {
		this.context = context;
		this.appName = appName;
	}

	/**
	 * 显示更新提示对话框.
	 * 
	 * @param updateURL
	 *            下载地址
	 * @param versionName
	 *            新版本号
	 * @param callback
	 *            取消回调，为null时取消将结束进程
	 */
	public void showUpdateDialog(String updateURL, String versionName, UpdateCallback callback) {
		final String newVersionMsg;
		final String cancelMsg;
		// With no callback, cancelling ends the process, so the cancel button is labelled close
		// instead of cancel; the message is the same either way.
		if (callback == null) {
			newVersionMsg = context.getString(R.string.updateapp_have_new_version_msg);
			cancelMsg = context.getString(R.string.close);
		} else {
			newVersionMsg = context.getString(R.string.updateapp_have_new_version_msg);
			cancelMsg = context.getString(R.string.cancel);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(newVersionMsg);
		builder.setTitle(context.getString(R.string.alert));
		builder.setPositiveButton(context.getString(R.string.enter), new UpdateConfirmListener(this, versionName,
				updateURL));
		builder.setNegativeButton(cancelMsg, new UpdateCancelListener(this, callback));
		dialog = builder.create();
		dialog.show();
	}

	public boolean isApkDownloaded() {
		// Only existence is checked; any file at this path counts as downloaded.
		String storagePath = apkDir + appName + "_" + version + ".apk";
		File file = new File(storagePath);
		return file.exists();
	}
}
