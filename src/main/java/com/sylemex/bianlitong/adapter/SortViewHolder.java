/*
 * Caches the category name view of one row for reuse by SortAdapter.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.TextView;

class SortViewHolder {
    TextView nameView;

    final SortAdapter adapter;

    SortViewHolder(SortAdapter adapter) {
        this.adapter = adapter;
    }
}
