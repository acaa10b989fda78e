/*
 * Closes the order goods list: any click finishes the OrderGoodsListAct given at construction.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final OrderGoodsListAct activity;

	CloseClickListener(OrderGoodsListAct act) {
		activity= act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
