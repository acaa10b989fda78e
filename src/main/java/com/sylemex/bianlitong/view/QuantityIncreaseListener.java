/*
 * Plus-button handler for the quantity dialog: adds one to the dialog's shared quantity, caps it
 * at MaxQuantity, then updates either the input text or the limit tip.
 */
package com.sylemex.bianlitong.view;

import android.view.View;

class QuantityIncreaseListener implements View.OnClickListener {

	private final QuantityDialog dialog;

	QuantityIncreaseListener(QuantityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.quantity += 1;
		// At the cap the input text keeps its old value; e.g. max 5 and quantity 5 stays 5, and
		// the tip is shown.
		if (this.dialog.quantity > this.dialog.MaxQuantity) {
			this.dialog.quantity = this.dialog.MaxQuantity;
			this.dialog.limitTipView.setText("最大购买数量不能超过" + this.dialog.MaxQuantity);
			this.dialog.limitTipView.setVisibility(View.VISIBLE);
		} else {
			this.dialog.editQuant.setText("" + this.dialog.quantity);
			this.dialog.limitTipView.setVisibility(View.INVISIBLE);
		}
	}
}
