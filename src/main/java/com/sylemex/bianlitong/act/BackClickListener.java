/*
 * Closes the order-list screen: any click finishes the OrderListAct given to the constructor.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final OrderListAct activity;

	BackClickListener(OrderListAct act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
