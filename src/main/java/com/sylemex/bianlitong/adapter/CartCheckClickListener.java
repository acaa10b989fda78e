/*
 * Toggles one cart item's id in the adapter's selection set on each click and reports the whole
 * set to the selection listener; it does not redraw the list.
 */
package com.sylemex.bianlitong.adapter;

import android.view.View;

import com.sylemex.bianlitong.model.CartItem;

class CartCheckClickListener implements View.OnClickListener {

    private final CartItem item;

    final CartAdapter adapter;

    CartCheckClickListener(CartAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isSelected(item.getId()))
            adapter.deselect(item.getId());
        else
            adapter.select(item.getId());

        adapter.selectionListener.onSelectionChanged(adapter.selectedIds);
    }
}
