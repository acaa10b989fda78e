/*
 * Callback for the forced-upgrade dialog; onCancel is empty, so dismissing it does nothing more.
 */
package com.sylemex.bianlitong.fragment;

import com.sylemex.bianlitong.app.UpdateCallback;

class UpgradeCallback implements UpdateCallback {

	final UpgradeConfirmListener owner;

	UpgradeCallback(UpgradeConfirmListener upgradeConfirmListener) {
		this.owner = upgradeConfirmListener;
	}

	@Override
	public void onCancel() {
	}
}
