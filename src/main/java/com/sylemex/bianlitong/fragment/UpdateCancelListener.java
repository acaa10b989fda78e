/*
 * Runs when the user cancels the task's progress dialog; it dismisses the dialog and cancels the
 * task, allowing the worker thread to be interrupted.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {

	final CheckUpdateTask owner;

	UpdateCancelListener(CheckUpdateTask checkUpdateTask) {
		this.owner = checkUpdateTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.progressDialog.dismiss();
		owner.cancel(true);
	}
}
