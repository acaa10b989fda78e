package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Sets the bitmap on the listView row still tagged with its URL, or else on the view captured at
 * render if it is still tagged with it (a recycled row keeps its own picture), then clears that tag.
 */
class GoodsListImageCallback implements ImageLoadCallback {
	final GoodsListRenderer renderer;
	private final ImageView imageView;

	GoodsListImageCallback(GoodsListRenderer renderer, ImageView imageView) {
		this.renderer = renderer;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
		ImageView currentView = (ImageView) renderer.adapter.listView
				.findViewWithTag(imgUrl);
		if (currentView != null) {
			currentView.setImageBitmap(bitmap);
			currentView.setTag("");
		} else if (imgUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}

	}

}
