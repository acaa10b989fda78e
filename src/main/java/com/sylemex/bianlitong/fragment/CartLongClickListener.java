package com.sylemex.bianlitong.fragment;

import android.app.AlertDialog;
import android.view.View;

class CartLongClickListener implements View.OnLongClickListener {

	final ConfigFragment fragment;

	CartLongClickListener(ConfigFragment configFragment) {
		this.fragment = configFragment;
	}

	@Override
	public boolean onLongClick(View v) {
		// Set before the dialog opens, so a long press arms the upgrade long press even if
		// deletion is cancelled.
		fragment.upgradeArmed = true;
		confirm();
		// Consumed, so releasing the press does not also fire the row's tap.
		return true;
	}

	/** Asks before deleting the cart; the 删除购物车 row's tap opens the same dialog. */
	void confirm() {
		fragment.aDialog = new AlertDialog.Builder(fragment.getActivity());
		fragment.aDialog.setTitle("确认删除'购物车'？");
		fragment.aDialog.setMessage("请确认是否删除购物车，一旦删除数据将不可恢复");
		fragment.aDialog.setPositiveButton("确认",
				new CartDeleteListener(this));
		fragment.aDialog.setNegativeButton("取消", null);
		fragment.aDialog.create();
		fragment.aDialog.show();
	}
}
