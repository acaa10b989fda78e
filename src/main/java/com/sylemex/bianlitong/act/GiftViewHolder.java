/*
 * Row view cache for GiftAdapter. code, name and image hold one row's views, and adapter refers
 * back to the owning adapter.
 */
package com.sylemex.bianlitong.act;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so reused rows skip findViewById.
 */
class GiftViewHolder {
    final GiftAdapter adapter;
	TextView code;
	TextView name;
	ImageView image;

	GiftViewHolder(GiftAdapter a) {
        adapter = a;
    }
}
