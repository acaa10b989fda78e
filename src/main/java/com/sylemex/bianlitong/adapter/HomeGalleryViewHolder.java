/*
 * Caches the carousel image view of one row, found once at inflation.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;

class HomeGalleryViewHolder {

    ImageView image;

    final HomeGalleryAdapter adapter;

    HomeGalleryViewHolder(HomeGalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
