/*
 * Cancel listener for the progress dialog of PublicUnionPayTask: backing out closes the dialog and
 * cancels the task.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class PublicUnionPayCancelListener implements DialogInterface.OnCancelListener {

	final PublicUnionPayTask unionPayTask;

	PublicUnionPayCancelListener(final PublicUnionPayTask unionPayTask) {
		this.unionPayTask = unionPayTask;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
		// Passing true interrupts a running background thread; after cancel, AsyncTask calls
		// onCancelled instead of onPostExecute.
		unionPayTask.cancel(true);
	}
}
