/*
 * Closes the pay and delivery method screen without setting a result.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class PayMethodCloseListener implements View.OnClickListener {
	final ChoosePayAndGetMethodAcy activity;

	PayMethodCloseListener(ChoosePayAndGetMethodAcy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		this.activity.finish();
	}

}
