/*
 * Handles the update prompt's cancel button. It closes the dialog, then calls the caller's
 * callback, or kills the app process when none was supplied.
 */
package com.sylemex.bianlitong.app;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final UpdateDialog owner;
	private final UpdateCallback callback;

	UpdateCancelListener(UpdateDialog owner, UpdateCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (callback == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			// The callback is stored on the dialog before it is invoked.
			owner.updateCallback = callback;
			owner.updateCallback.onCancel();
		}
	}
}
