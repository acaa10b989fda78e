/*
 * Holds the picture and price views built in code for one gallery cell, kept in the cell's tag for
 * reuse.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GalleryViewHolder {
	final GalleryAdapter adapter;
	
	GalleryViewHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView image;
	TextView name;
}
