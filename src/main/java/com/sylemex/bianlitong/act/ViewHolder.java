package com.sylemex.bianlitong.act;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so reused rows skip findViewById.
 */
class ViewHolder {
    final GiftAdapter adapter;
	TextView code;
	TextView name;
	ImageView image;

	ViewHolder(GiftAdapter a) {
        adapter = a;
    }
}
