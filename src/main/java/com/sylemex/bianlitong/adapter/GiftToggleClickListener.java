/*
 * Flips one cart row's gift list between visible and gone on each click; the surrounding gift
 * container keeps the state CartAdapter gave it.
 */
package com.sylemex.bianlitong.adapter;

import android.view.View;

class GiftToggleClickListener implements View.OnClickListener {

    private final CartViewHolder holder;

    final CartAdapter adapter;

    GiftToggleClickListener(CartAdapter adapter, CartViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.giftList.getVisibility() == View.GONE) {
            holder.giftList.setVisibility(View.VISIBLE);
        } else {
            holder.giftList.setVisibility(View.GONE);
        }
    }
}
