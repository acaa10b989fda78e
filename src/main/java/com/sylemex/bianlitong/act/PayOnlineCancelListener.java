/*
 * Dialog button that dismisses the dialog and closes the online payment screen with result code 1.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class PayOnlineCancelListener implements DialogInterface.OnClickListener {

	final ChoosePayOnlineAct activity;

	PayOnlineCancelListener(ChoosePayOnlineAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.setResult(1);
		this.activity.finish();
	}

}
