/*
 * Downloads an app update in the background and shows progress in a status-bar notification.
 * onStart reads the URL and version from the start intent, posts a 0% notification and starts
 * DownloadTask on a new thread. That thread calls downloadFile, which streams the file to disk and
 * refreshes the notification, then signals DownloadHandler, which installs the update or reports
 * failure and stops the service. The package-visible fields are state shared by these three
 * classes.
 */
package com.sylemex.bianlitong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	String storageDir;
	public int notificationId = 2130968611;

	/**
	 * Written by the download thread and read by DownloadHandler on the handler's thread after the
	 * message arrives.
	 */
	boolean downLoadSucceeds = true;
	String downloadUrl = "";
	String versionName = "";
	NotificationManager nManager = null;
	Notification notification = null;
	Intent updateIntent = null;
	PendingIntent pendingintent = null;

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the service.
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * Returns the number of bytes written and overwrites destination. A 404 response or any I/O
	 * failure throws instead, and the finally block disconnects and closes both streams either
	 * way.
	 */
	public long downloadFile(String downloadUrl, File destination) throws Exception {
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			URL url = new URL(downloadUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(20 * 1000);
			// This is -1 when the server sends no length, which turns off the progress updates
			// below.
			int fileSize = urlConnection.getContentLength();
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
				throw new Exception("fail!");

			inputStream = urlConnection.getInputStream();

			outputStream = new FileOutputStream(destination, false);
			byte buffer[] = new byte[30 * 1024];
			long downLoadFileSize = 0;
			int bufferLength = 0;
			int count = 0;
			// read returns -1 at the end of the stream; a return of 0 also ends the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bufferLength);
				downLoadFileSize += bufferLength;

				// refresh the progress notification only in steps of 3 percent, and only when the length is known
				if (fileSize > 0 && (count == 0
						|| (int) (downLoadFileSize * 100 / fileSize) - 3 > count)) {
					// With fileSize 1000, the first chunk always updates and sets count to 3.
					// Later updates need the percent minus 3 to exceed count, so the next comes at
					// 7% (count 6) and the one after at 10% (count 9).
					count += 3;
					notification
							.setLatestEventInfo(
									this,
									this.getResources().getString(
											R.string.updateapp_download_now_msg),
									(int) (downLoadFileSize * 100 / fileSize)
											+ "%", pendingintent);
					nManager.notify(notificationId, notification);
				}
			}

			return downLoadFileSize;
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null)
				outputStream.close();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			storageDir = AppConfig.getUpdateDir();

			downloadUrl = intent.getStringExtra("DownURL");
			versionName = intent.getStringExtra("vs");
		} catch (Exception e) {
			Logger.logThrowable(e);
			// Without the URL and version, the service returns before any notification or download
			// starts.
			return;
		}
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		// 实例化一个ntent对象，表示如果用户在状态栏中点击到这个notification后，要触发的动作
		updateIntent = new Intent();
		updateIntent.setAction("bianlitong.UpdateService");
		pendingintent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		// 设置显示的内容，如果没有设置将不会被显示
		notification.icon = R.drawable.logo_icon;
		notification.tickerText = this.getResources().getString(
				R.string.updateapp_download_begin_msg);
		notification.setLatestEventInfo(this, "BianLiTongStore", "0%",
				pendingintent);
		// 触发该notification显示在状态栏中
		nManager.notify(notificationId, notification);

		// The download runs off the main thread, and its result comes back through handler.
		new Thread(new DownloadTask(this)).start();
	}
}
