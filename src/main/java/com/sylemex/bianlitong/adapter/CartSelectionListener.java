/*
 * Callbacks from CartAdapter: onSelectionChanged receives its live id set, and onItemChanged
 * follows a quantity edit.
 */
package com.sylemex.bianlitong.adapter;

import com.sylemex.bianlitong.model.CartItem;

import java.util.Set;

public interface CartSelectionListener {

	public void onSelectionChanged(Set selectedIds);

	public void onItemChanged(CartItem item);
}
