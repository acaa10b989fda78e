/*
 * Dialog button listener that dismisses the dialog, sets result code 1 on PublicPayAct and
 * finishes it.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

/**
 * 关闭当前activity
 * 
 */
class CloseListener implements DialogInterface.OnClickListener {

	final PublicPayAct activity;
	CloseListener(final PublicPayAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// Code 1 reaches the caller only if PublicPayAct was started for a result.
		activity.setResult(1);
		activity.finish();
	}
}
