package com.sylemex.bianlitong.fragment;

import android.app.AlertDialog;
import android.view.View;

class UpgradeLongClickListener implements View.OnLongClickListener {

	final ConfigFragment fragment;

	UpgradeLongClickListener(ConfigFragment configFragment) {
		this.fragment = configFragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// The dialog opens only if the cart long press set upgradeArmed. It is reset on every
		// long press, so each arming allows one attempt.
		if (fragment.upgradeArmed) {
			fragment.aDialog = new AlertDialog.Builder(
					fragment.getActivity());
			fragment.aDialog.setTitle("确认是否手动强制升级？");
			fragment.aDialog
			.setMessage("请确认是否强制升级？此功能用于\"版本更新\"失效时，手动强制升级");
			fragment.aDialog.setPositiveButton("确认", new UpgradeConfirmListener(this));
			fragment.aDialog.setNegativeButton("取消", null);
			fragment.aDialog.create();
			fragment.aDialog.show();
		}
		fragment.upgradeArmed = false;
		// Consumed, so releasing the press does not also run the update check.
		return true;
	}
}
