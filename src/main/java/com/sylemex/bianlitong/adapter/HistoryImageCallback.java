package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Sends a loaded bitmap to the row still tagged with its URL, or else to the view captured at bind
 * time if it is still tagged with it; a row recycled for another receipt is left alone. Clearing
 * the tag stops later lookups by that URL from matching.
 */
class HistoryImageCallback implements ImageLoadCallback {
	final HistoryAdapter adapter;

	private final ImageView imageView;

	HistoryImageCallback(HistoryAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		ImageView destView = (ImageView) adapter.listView.findViewWithTag(url);
		if (destView != null) {
			destView.setImageBitmap(bitmap);
			destView.setTag("");
		} else if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}
	}
}
