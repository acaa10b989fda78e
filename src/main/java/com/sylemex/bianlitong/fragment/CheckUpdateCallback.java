/*
 * Callback for the optional-update dialog; onCancel is empty, so declining changes nothing.
 */
package com.sylemex.bianlitong.fragment;

import com.sylemex.bianlitong.app.UpdateCallback;

class CheckUpdateCallback implements UpdateCallback {

	final CheckUpdateTask owner;

	CheckUpdateCallback(CheckUpdateTask checkUpdateTask) {
		this.owner = checkUpdateTask;
	}

	@Override
	public void onCancel() {
	}
}
