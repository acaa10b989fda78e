/*
 * Dialog button handler on the phone-pay screen that starts BindUser2FastAct; it neither dismisses
 * the dialog itself nor finishes PhonePayAct.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;
import android.content.Intent;

class BindUserListener implements DialogInterface.OnClickListener {
	final PhonePayAct activity;

	BindUserListener(PhonePayAct act) {
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity,BindUser2FastAct.class);
		activity.startActivity(intent);
		
	}

}
