/*
 * Closes the address list on click, returning result 2 when no selected address is still in the
 * adapter, or 0 otherwise.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class AddressConfirmListener implements View.OnClickListener {
	final AddressListAct activity;

	AddressConfirmListener(AddressListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// A selected address whose id the adapter no longer holds counts the same as having no
		// selection.
		if (this.activity.selectedAddress == null
				|| !this.activity.adapter.containsId(this.activity.selectedAddress
						.getAddressId())) {
			this.activity.setResult(2);
		} else {
			this.activity.setResult(0);
		}
		this.activity.finish();
	}
}
