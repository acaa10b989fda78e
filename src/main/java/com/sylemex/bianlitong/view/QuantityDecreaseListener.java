package com.sylemex.bianlitong.view;

import android.view.View;

class QuantityDecreaseListener implements View.OnClickListener {

	private final QuantityDialog dialog;

	QuantityDecreaseListener(QuantityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Below minQuantity the value returns to the minimum, the input text stays as it was, and
		// the tip explains the limit.
		this.dialog.quantity -= 1;
		if (this.dialog.quantity < this.dialog.minQuantity) {
			this.dialog.quantity = this.dialog.minQuantity;
			this.dialog.tipView.setText("最小购买数量不能低于" + this.dialog.minQuantity);
			this.dialog.tipView.setVisibility(View.VISIBLE);
		} else {
			dialog.numberInput.setText("" + this.dialog.quantity);
			this.dialog.tipView.setVisibility(View.INVISIBLE);
		}
	}
}
