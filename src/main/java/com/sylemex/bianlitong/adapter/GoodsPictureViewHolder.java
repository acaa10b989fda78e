/*
 * Keeps a link back to the owning adapter; imageView is assigned after construction.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.ImageView;

/**
 * Cached gallery image view, stored as the item view's tag.
 */
class GoodsPictureViewHolder {
	final GoodsPictureAdapter adapter;
	ImageView imageView;
	
	GoodsPictureViewHolder(GoodsPictureAdapter adapter){
		this.adapter=adapter;
	}

}
