package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Sends a bitmap to the row still tagged with its URL, or else to the captured view if it is still
 * tagged with it, so a recycled row keeps its own picture. The tag is then cleared so the URL
 * stops matching.
 */
class OrderGoodsImageCallback implements ImageLoadCallback {
	final OrderGoodsAdapter adapter;

	private final ImageView imageView;

	OrderGoodsImageCallback(OrderGoodsAdapter adapter, ImageView imageView) {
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
