/*
 * Dialog button handler that finishes the MakeOrderAct owned by the given CreateOrderTask, closing
 * the order form after a failed checkout.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final CreateOrderTask task;

	FinishOnClickListener(CreateOrderTask createTask) {
		task = createTask;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}

}
