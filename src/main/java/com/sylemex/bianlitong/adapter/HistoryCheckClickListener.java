/*
 * Handles a tap on one history row by flipping that receipt's entry in the adapter's
 * checkedStates, so the adapter's selected count follows the taps.
 */
package com.sylemex.bianlitong.adapter;

import android.view.View;

import com.sylemex.bianlitong.model.Receipt;

/**
 * Toggles the stored state for one receipt code. It keeps checkedCount in step: +1 on check, -1 on
 * uncheck.
 */
class HistoryCheckClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;

	private final Receipt receipt;

	HistoryCheckClickListener(HistoryAdapter adapter, Receipt item) {
		this.adapter = adapter;
		this.receipt = item;
	}

	@Override
	public void onClick(View v) {
		// The cast unboxes the stored value, so every receipt id must already have an entry; a
		// missing one gives null and throws here.
		if (!(Boolean) adapter.checkedStates.get(receipt.getItemId())) {
			adapter.checkedStates.put(receipt.getItemId(), true);
			adapter.checkedCount += 1;
		} else {
			adapter.checkedStates.put(receipt.getItemId(), false);
			adapter.checkedCount -= 1;
		}

	}

}
