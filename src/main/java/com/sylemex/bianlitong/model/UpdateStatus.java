/*
 * Update state of the app, found by comparing server version codes with AppConfig.versionCode.
 */
package com.sylemex.bianlitong.model;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.util2.Logger;

public enum UpdateStatus {
	Normal, CanUpdate, MustUpdate, NetError;
	
	/**
	 * Any failure, such as non-numeric text, is logged and gives Normal.
	 */
	public static UpdateStatus fromVersionStrings(String canUpdateVersion, String mustUpdateVersion) {
		UpdateStatus status;
		try {
			status = fromVersionCodes(Integer.valueOf(canUpdateVersion), Integer.valueOf(mustUpdateVersion));
		} catch (Exception ex) {
			Logger.logThrowable(ex);
			status = Normal;
		}
		return status;
	}
	
	public static UpdateStatus fromVersionCodes(int canUpdateVersion, int mustUpdateVersion) {
		// The required version is checked first. With versionCode 5, a must value of 6 gives
		// MustUpdate whatever the can value is; must 5 with can 6 gives CanUpdate; both at most 5
		// give Normal. NetError is never returned here.
		if (mustUpdateVersion > AppConfig.versionCode) {
			return MustUpdate;
		} else if (canUpdateVersion > AppConfig.versionCode) {
			return CanUpdate;
		} else if (canUpdateVersion <= AppConfig.versionCode) {
			return Normal;
		} else
			return Normal;
	}
}
