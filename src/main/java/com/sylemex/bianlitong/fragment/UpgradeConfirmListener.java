/*
 * Confirm handler for the forced-upgrade dialog: it opens an UpdateDialog from the default server
 * URL for versionCode plus one as text, with an UpgradeCallback whose cancel does nothing.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.UpdateDialog;
import com.sylemex.bianlitong.config.ServerUrls;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	final UpgradeLongClickListener owner;

	UpgradeConfirmListener(UpgradeLongClickListener upgradeLongListener) {
		this.owner = upgradeLongListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		new UpdateDialog(owner.fragment.getActivity(),
				"sylemex").showUpdateDialog(
				ServerUrls.defaultUrl, AppConfig.versionCode + 1 + "",
				new UpgradeCallback(this));
	}
}
