/*
 * Finishes an UpdateService download on the thread that created the handler, reading the
 * downLoadSucceeds flag that DownloadTask sets before it posts. On success it points the
 * notification at the downloaded APK, launches the package installer and stops the service. On
 * failure it posts a failure notice and stops the service.
 */
package com.sylemex.bianlitong.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sylemex.bianlitong.R;

import java.io.File;

class DownloadHandler extends Handler {
	final UpdateService service;

	DownloadHandler(UpdateService updateService) {
		service = updateService;
	}

	@Override
	public void handleMessage(Message msg) {
		if (service.downLoadSucceeds) {
			// This path must match the one DownloadTask writes: storage directory, then
			// "BianLiTongStore_", then the version name, then ".apk".
			String fileString = service.storageDir + "BianLiTongStore" + "_"
					+ service.versionName + ".apk";
			Uri uri = Uri.fromFile(new File(fileString));
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			service.pendingintent = PendingIntent.getActivity(service, 0, installIntent, 0);
			service.nManager.cancel(0);
			service.notification
					.setLatestEventInfo(
							service,
							"BianLiTongStore",
							service.getResources().getString(
									R.string.updateapp_download_over_msg),
							service.pendingintent);
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.nManager.notify(service.notificationId,
					service.notification);
			// Starting an activity from a Service context needs the new-task flag.
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(installIntent);
			service.nManager.cancel(service.notificationId);

			service.stopSelf();
		} else {
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification
					.setLatestEventInfo(
							service,
							"BianLiTongStore",
							service.getResources().getString(
									R.string.updateapp_download_fail_msg),
							service.pendingintent);
			// The failure notice is posted under id 0, not notificationId, so it does not replace
			// the progress notification.
			service.nManager.notify(0, service.notification);
			service.stopSelf();
		}
	}
}
