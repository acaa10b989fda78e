/*
 * Runs when the dialog button it is attached to is pressed. It wipes stored data through the
 * settings store and the local store, and deletes the image cache and log directories from disk.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.util.CacheUtil;

class ClearCacheListener implements DialogInterface.OnClickListener {

	final ConfigFragment fragment;

	ClearCacheListener(ConfigFragment configFragment) {
		this.fragment = configFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears account, session data, preferences, search history, and the image and log
		// folders, then resets the count to 0. The cart itself is not deleted here.
		fragment.app.getSettingsStore().clearTransactionNumber();
		fragment.app.getDataCache().getLocalStore().clearSubjectGoods();
		fragment.app.getDataCache().getLocalStore().clearSearchHistory();
		fragment.app.getDataCache().getLocalStore().clearHistory();
		fragment.app.getSettingsStore().clearSubjectVersion();
		fragment.app.getDataCache().getLocalStore().clearSearchHistory();
		// deleteDir removes the directory itself along with everything inside it, recursively.
		CacheUtil.deleteDir(AppConfig.getImageCacheDir());
		CacheUtil.deleteDir(AppConfig.getLogDir());
		fragment.app.getSettingsStore().setHelpFlag(0);
	}
}
