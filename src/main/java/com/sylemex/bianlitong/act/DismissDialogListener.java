/*
 * Confirm-button listener for the error dialog that LoadChannelTask shows when loading fee rules
 * fails; it holds that task.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final LoadChannelTask channelTask;

	DismissDialogListener(final LoadChannelTask channelTask) {
		this.channelTask = channelTask;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

	}
}
