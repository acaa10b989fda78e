/*
 * Receives a position and its clamped quantity from QuantityConfirmListener's confirm handler.
 */
package com.sylemex.bianlitong.view;

public interface QuantityChangeListener {
	public void onQuantityChanged(int position, int quantity);
}
