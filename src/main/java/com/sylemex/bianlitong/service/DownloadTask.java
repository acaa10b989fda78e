/*
 * Runs on the worker thread that UpdateService starts, downloads the APK to the shared storage
 * path, and posts one pre-obtained message so DownloadHandler can act on the result.
 */
package com.sylemex.bianlitong.service;

import android.os.Message;

import com.sylemex.bianlitong.util2.Logger;

import java.io.File;

 class DownloadTask implements Runnable {
	final UpdateService service;
	Message message;

	DownloadTask(UpdateService updateService) {
		service = updateService;
		message = service.handler.obtainMessage();
	}

	@Override
	public void run() {
		long size;
		try {
			size = service.downloadFile(service.downloadUrl,
					new File(service.storageDir + "BianLiTongStore" + "_"
							+ service.versionName + ".apk"));
			if (size > 0) {
				// The flag is written before the send, so the handler reads this outcome when the
				// message arrives.
				service.downLoadSucceeds = true;
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			Logger.logThrowable(e);
			service.downLoadSucceeds = false;
			service.handler.sendMessage(message);
		}
	}
}
