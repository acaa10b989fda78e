/*
 * Maps numeric action IDs to app-wide actions: 0 only reports success, 12 logs the user out
 * through AppData, and 99 opens an update prompt. Unknown IDs do nothing and return false.
 */
package com.sylemex.bianlitong.app;

import android.content.Context;

import com.sylemex.bianlitong.act.BaseActivity;

/**
 * 动作调度器。
 * 
 */
public class ActionDispatcher {
	Context context;
	AppData appData;

	public ActionDispatcher(Context context, AppData appData) {
		super();
		this.context = context;
		this.appData = appData;
	}

	/**
	 * 执行指定的动作.
	 * 
	 * @param act
	 *            调用该方法的Activity
	 * @param actionID
	 *            动作ID
	 * @return 动作ID为0时返回true
	 */
	public boolean dispatch(BaseActivity act, int actionID) {
		boolean result = false;
		switch (actionID) {
		case 0:
			result = true;
			break;
		case 12:
			appData.logout();
			break;
		case 99:
			UpdateDialog updialog = new UpdateDialog(act, "sylemex");
			// versionCode + 1 is evaluated as integer addition before the string concatenation, so
			// versionCode 5 yields "6". The null callback makes the prompt's cancel button end the
			// process.
			updialog.showUpdateDialog(com.sylemex.bianlitong.config.ServerUrls.defaultUrl, AppConfig.versionCode + 1 + "", null);
			break;
		}
		return result;
	}
}
