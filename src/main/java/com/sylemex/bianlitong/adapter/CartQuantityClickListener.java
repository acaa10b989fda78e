/*
 * Opens a quantity dialog for one cart row, with the adapter as receiver of the new quantity and
 * the row position where it must be written back.
 */
package com.sylemex.bianlitong.adapter;

import android.view.View;

import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.view.QuantityDialog;

class CartQuantityClickListener implements View.OnClickListener{
    private final int position;
    private final CartItem item;

    final CartAdapter adapter;

    CartQuantityClickListener(CartAdapter adapter, int position, CartItem item){
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        QuantityDialog d = new QuantityDialog(adapter.context, adapter, position, item);
        // Limits are passed maximum first, then minimum.
        d.setLimits(item.getMaxQuantity(), item.getMinQuantity());
        d.showDialog();

    }
}
