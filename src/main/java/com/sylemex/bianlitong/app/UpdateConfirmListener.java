/*
 * Handles the update prompt's confirm button. If the APK file already exists, it opens the system
 * installer for it; otherwise it starts UpdateService with the download URL and version name as
 * extras. The dialog is dismissed in both cases.
 */
package com.sylemex.bianlitong.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sylemex.bianlitong.service.UpdateService;

import java.io.File;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateDialog owner;
	private final String versionName;
	private final String downloadUrl;

	UpdateConfirmListener(UpdateDialog owner, String versionName, String downloadUrl) {
		this.owner = owner;
		this.versionName = versionName;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.isApkDownloaded()) {
			// The path is apkDir followed by app name, underscore and version: app name "sylemex"
			// and version "6" give "sylemex_6.apk" after apkDir.
			String storagePath = owner.apkDir + owner.appName + "_" + versionName + ".apk";
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(new File(storagePath)), "application/vnd.android.package-archive");
			owner.context.startActivity(i);
		} else {
			Intent i = new Intent(owner.context, UpdateService.class);
			// The extras are keyed "DownURL" and "vs"; the service must read the same keys.
			i.putExtra("DownURL", downloadUrl);
			i.putExtra("vs", versionName);
			owner.context.startService(i);
		}
		dialog.dismiss();
	}
}
