/*
 * Returns the chosen getType and payType as the extras "Get" and "Pay" with result code 1, then
 * closes the method screen.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.view.View;

class PayMethodConfirmListener implements View.OnClickListener {

	final ChoosePayAndGetMethodAcy activity;

	PayMethodConfirmListener(ChoosePayAndGetMethodAcy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.putExtra("Get", this.activity.getType);
		intent.putExtra("Pay", this.activity.payType);
		this.activity.setResult(1, intent);
		this.activity.finish();
	}
}
