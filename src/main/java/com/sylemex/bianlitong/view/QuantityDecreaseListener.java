package com.sylemex.bianlitong.view;

import android.view.View;

class QuantityDecreaseListener implements View.OnClickListener {

	private final QuantityDialog dialog;

	QuantityDecreaseListener(QuantityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Below MinQuantity the value returns to the minimum, the input text stays as it was, and
		// the tip explains the limit.
		this.dialog.quantity -= 1;
		if (this.dialog.quantity < this.dialog.MinQuantity) {
			this.dialog.quantity = this.dialog.MinQuantity;
			this.dialog.limitTipView.setText("最小购买数量不能低于" + this.dialog.MinQuantity);
			this.dialog.limitTipView.setVisibility(View.VISIBLE);
		} else {
			dialog.editQuant.setText("" + this.dialog.quantity);
			this.dialog.limitTipView.setVisibility(View.INVISIBLE);
		}
	}
}
