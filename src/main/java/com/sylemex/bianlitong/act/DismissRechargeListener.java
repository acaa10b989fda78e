package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the dialog, sets result code 0x01 and finishes the
 * phone-pay screen.
 */
class DismissRechargeListener implements DialogInterface.OnClickListener {
	final PhonePayAct activity;

	DismissRechargeListener(PhonePayAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(0x01);
		activity.finish();
	}

}
