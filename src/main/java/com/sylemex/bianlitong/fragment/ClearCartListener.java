package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.util.CacheUtil;

class ClearCartListener implements DialogInterface.OnClickListener {

	final ConfigFragment fragment;

	ClearCartListener(ConfigFragment configFragment) {
		this.fragment = configFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears account, session data, preferences, search history, and the image and log
		// folders, then resets the count to 0. The cart itself is not deleted here.
		fragment.app.getSettingsStore().clearAccount();
		fragment.app.getDataCache().getSessionInfo().clearCache();
		fragment.app.getDataCache().getSessionInfo().clearRecords();
		fragment.app.getDataCache().getSessionInfo().clearHistory();
		fragment.app.getSettingsStore().clearPreferences();
		fragment.app.getSettingsStore().clearSearchHistory();
		CacheUtil.deleteDir(AppConfig.getImageCacheDir());
		CacheUtil.deleteDir(AppConfig.getLogDir());
		fragment.app.getSettingsStore().setCount(0);
	}
}
