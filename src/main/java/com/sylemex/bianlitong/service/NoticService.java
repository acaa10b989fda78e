/*
 * onCreate fetches the AppData application once and keeps it in the public app field for the task
 * to use. Every start command queues a new NoticeCheckTask.
 */
package com.sylemex.bianlitong.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.sylemex.bianlitong.app.AppData;

/**
 * Checks the server notice off the main thread each time it is started; NoticeCheckTask
 * broadcasts "com.sylemex.action.Notice" when there is one to show. It runs on the AsyncTask
 * serial executor, because the tasks share one ApiService whose fields hold the current call.
 */
public class NoticService extends Service {
	public AppData app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = (AppData) getApplication();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AsyncTask.SERIAL_EXECUTOR.execute(new NoticeCheckTask(this));
		// With START_NOT_STICKY, the system does not recreate the service after killing it unless
		// start intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only works when started.
		return null;
	}
}
