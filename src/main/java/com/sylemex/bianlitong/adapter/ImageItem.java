/*
 * Items given to HomeGalleryAdapter must implement this; its getView reads only the image URL.
 */
package com.sylemex.bianlitong.adapter;

public interface ImageItem {

	public String getName();

	public String getTarget();

	public String getImageUrl();
}
