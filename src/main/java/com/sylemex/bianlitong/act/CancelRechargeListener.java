/*
 * Dialog button handler that dismisses the dialog, sets result code 0x01 and finishes the
 * phone-pay screen.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class CancelRechargeListener implements DialogInterface.OnClickListener {
	final PhonePayAct activity;

	CancelRechargeListener(PhonePayAct act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(0x01);
		activity.finish();
	}

}
