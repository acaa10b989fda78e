package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;

/**
 * Cached gallery image view, stored as the item view's tag.
 */
class GalleryViewHolder2 {
	final GalleryAdapter2 adapter;
	ImageView imageView;
	
	GalleryViewHolder2(GalleryAdapter2 adapter){
		this.adapter=adapter;
	}

}
