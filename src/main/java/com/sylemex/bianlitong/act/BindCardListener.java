/*
 * Dialog button listener that opens BindUser2FastAct on top of PublicPayAct; the dialog and button
 * index are not used.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 去绑卡
 * 
 */
class BindCardListener implements DialogInterface.OnClickListener {

	final PublicPayAct activity;
	BindCardListener(final PublicPayAct activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Started without a request code, so PublicPayAct gets no result back from this screen and
		// stays underneath it.
		final Intent intent = new Intent(activity, BindUser2FastAct.class);
		activity.startActivity(intent);
	}
}
