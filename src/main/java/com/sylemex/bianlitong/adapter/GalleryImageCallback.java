package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Sends a bitmap to the gallery cell still tagged with its URL, or else to the captured view if it
 * is still tagged with it, so a reused cell keeps its own picture. The tag is then cleared so the
 * URL no longer matches.
 */
class GalleryImageCallback implements ImageLoadCallback {
	final GalleryAdapter adapter;

	private final ImageView imageView;

	GalleryImageCallback(GalleryAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		ImageView destView = (ImageView) adapter.gallery.findViewWithTag(url);
		if (destView != null) {
			destView.setImageBitmap(bitmap);
			destView.setTag("");
		} else if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}
	}
}
