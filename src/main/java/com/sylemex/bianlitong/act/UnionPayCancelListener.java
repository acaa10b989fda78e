/*
 * Cancel listener for the progress dialog of UnionPayTask: backing out closes the dialog and
 * cancels the task.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class UnionPayCancelListener implements DialogInterface.OnCancelListener {

	final UnionPayTask unionPayTask;

	UnionPayCancelListener(final UnionPayTask unionPayTask) {
		this.unionPayTask = unionPayTask;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
		// true interrupts a running background call; onCancelled then runs in place of
		// onPostExecute.
		unionPayTask.cancel(true);
	}
}
