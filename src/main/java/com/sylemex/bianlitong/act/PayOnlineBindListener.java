/*
 * Dialog button that opens BindUser2FastAct. The online payment screen is not finished here, so it
 * stays open underneath.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;
import android.content.Intent;

/** 去绑定 */
class PayOnlineBindListener implements DialogInterface.OnClickListener {
	final ChoosePayOnlineAct activity;

	PayOnlineBindListener(ChoosePayOnlineAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(this.activity, BindUser2FastAct.class);
		this.activity.startActivity(intent);
	}

}
