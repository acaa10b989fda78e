/*
 * Loads the current notice through the app's data cache. When the load succeeds and the settings
 * store reports the notice id as changed, it broadcasts the notice action. When the load fails, it
 * caches a placeholder notice carrying the error message and broadcasts the same action.
 */
package com.sylemex.bianlitong.service;

import android.content.Intent;

import com.sylemex.bianlitong.model.Notice;
import com.sylemex.bianlitong.model.Result;

 class NoticeCheckTask implements Runnable {
	final NoticService service;

	NoticeCheckTask(NoticService noticService) {
		service = noticService;
	}

	@Override
	public void run() {
		Result checkResult = service.app.getDataCache().loadNotice();
		// A code of 0 counts as success; any other code takes the placeholder path.
		if (checkResult.getCode() == 0) {
			Notice notice = (Notice) checkResult.getData();
			if (service.app.getSettingsStore().isNoticeChanged(notice.getId())) {
				Intent i = new Intent("com.sylemex.action.Notice");
				service.sendBroadcast(i);
			}
		} else {
			Notice notice = new Notice();
			notice.setAll("0", "3", checkResult.getMessage(), "");
			service.app.getDataCache().putCache("NoticeObject", notice);
			Intent i = new Intent("com.sylemex.action.Notice");
			service.sendBroadcast(i);
		}
	}
}
