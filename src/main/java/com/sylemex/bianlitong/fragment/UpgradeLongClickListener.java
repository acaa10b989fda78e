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
		// The dialog opens only if the cart long press armed loginFlag. The flag is reset on every
		// long press, so each arming allows one attempt.
		if (fragment.loginFlag) {
			fragment.dialogBuilder = new AlertDialog.Builder(
					fragment.getActivity());
			fragment.dialogBuilder.setTitle("确认是否手动强制升级？");
			fragment.dialogBuilder
			.setMessage("请确认是否强制升级？此功能用于\"版本更新\"失效时，手动强制升级");
			fragment.dialogBuilder.setPositiveButton("确认", new UpgradeConfirmListener(this));
			fragment.dialogBuilder.setNegativeButton("取消", null);
			fragment.dialogBuilder.create();
			fragment.dialogBuilder.show();
		}
		fragment.loginFlag = false;
		return false;
	}
}
