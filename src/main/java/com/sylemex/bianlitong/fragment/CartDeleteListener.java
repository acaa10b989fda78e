/*
 * Confirm-button handler for the delete-cart dialog; it reaches ConfigFragment through its owning
 * long-click listener and clears the cart in the local store.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

class CartDeleteListener implements DialogInterface.OnClickListener {

	final CartLongClickListener owner;

	CartDeleteListener(CartLongClickListener cartLongListener) {
		this.owner = cartLongListener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.fragment.app.getDataCache().getLocalStore().clearCart();
	}
}
