/*
 * Dialog button handler for when wxApi.a() returns false in WXEntryActivity.onCreate; clicking
 * finishes that activity.
 */
package com.sylemex.bianlitong.wxapi;

import android.content.DialogInterface;

class WXNotInstalledDialogListener implements DialogInterface.OnClickListener {

	private final WXEntryActivity activity;

	WXNotInstalledDialogListener(WXEntryActivity act){
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
