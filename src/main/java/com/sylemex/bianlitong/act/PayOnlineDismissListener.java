/*
 * Behaves like the cancel handler: it dismisses the dialog, sets result code 1 and closes the
 * online payment screen.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class PayOnlineDismissListener implements DialogInterface.OnClickListener {
	final ChoosePayOnlineAct activity;

	PayOnlineDismissListener(ChoosePayOnlineAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.setResult(1);
		this.activity.finish();
	}

}
