/*
 * Cancel-button handler for the quantity dialog; its empty onClick leaves the quantity unchanged
 * and never calls the host.
 */
package com.sylemex.bianlitong.view;

import android.content.DialogInterface;

class QuantityDialogCancelListener implements DialogInterface.OnClickListener {

	private final QuantityDialog dialog;

	QuantityDialogCancelListener(QuantityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
