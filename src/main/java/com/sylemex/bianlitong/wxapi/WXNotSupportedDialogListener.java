/*
 * Dialog button handler for when wxApi.a() is true but wxApi.b() is false; clicking finishes
 * WXEntryActivity.
 */
package com.sylemex.bianlitong.wxapi;

import android.content.DialogInterface;

class WXNotSupportedDialogListener implements DialogInterface.OnClickListener {

	private final WXEntryActivity activity;

	WXNotSupportedDialogListener(WXEntryActivity act){
		activity = act;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
