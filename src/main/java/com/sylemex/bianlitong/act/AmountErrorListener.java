/*
 * Confirm-button listener for the error dialog that LoadAmountTask shows when loading amounts
 * fails; it keeps a reference to that task.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class AmountErrorListener implements DialogInterface.OnClickListener {

	final LoadAmountTask amountTask;

	AmountErrorListener(final LoadAmountTask amountTask) {
		this.amountTask = amountTask;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
