/*
 * Lets the update prompt's cancel button notify a caller instead of ending the process.
 */
package com.sylemex.bianlitong.app;

public interface UpdateCallback {
	public void onCancel();
}
