package com.sylemex.bianlitong.view;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Applies the typed quantity when the dialog is confirmed, clamps it into the allowed range and
 * reports the result to the host.
 */
class QuantityConfirmListener implements DialogInterface.OnClickListener {

	private final QuantityDialog dialog;

	QuantityConfirmListener(QuantityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int quantity = 0;
		String inputText = this.dialog.editQuant.getText().toString().trim();
		// Text longer than six characters becomes 1000000 before clamping, so "1234567" with a max
		// of 99 ends as 99. Empty text becomes 0 and is then raised to MinQuantity.
		if (inputText.length() > 6) quantity = 1000000;
		else if (inputText.length() == 0) quantity = 0;
		else quantity = Integer.valueOf(inputText);
		if (quantity != this.dialog.quantity) {
			this.dialog.quantity = quantity;
		}
		if (this.dialog.quantity > this.dialog.MaxQuantity) {
			this.dialog.quantity = this.dialog.MaxQuantity;
			Toast.makeText(this.dialog.context, "最大购买数量不能超过" + this.dialog.MaxQuantity, Toast.LENGTH_SHORT).show();
		}
		// The max check runs before the min check, so if MinQuantity exceeds MaxQuantity the
		// result is MinQuantity.
		if (this.dialog.quantity < this.dialog.MinQuantity) {
			this.dialog.quantity = this.dialog.MinQuantity;
			Toast.makeText(this.dialog.context, "最小购买数量不能低于" + this.dialog.MinQuantity, Toast.LENGTH_SHORT).show();
		}
		// The host always receives the clamped value, even when it equals the previous quantity.
		this.dialog.host.onQuantityChanged(this.dialog.position, this.dialog.quantity);
	}
}
