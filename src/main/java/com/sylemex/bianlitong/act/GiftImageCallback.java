package com.sylemex.bianlitong.act;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class GiftImageCallback implements ImageLoadCallback {
    final GiftAdapter adapter;
	private final ImageView imageView;

	GiftImageCallback(GiftAdapter a, ImageView iv) {
        adapter = a;
        imageView = iv;
    }

	/**
	 * Finds the row by its image-name tag and falls back to the view captured at bind time while
	 * that view still shows this image (not yet recycled for another gift). The tag is then cleared.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imageName) {
		ImageView img = (ImageView) adapter.activity.giftList.findViewWithTag(imageName);
		if (img != null) {
			img.setImageBitmap(bitmap);
			img.setTag("");
		} else if (imageName.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}
	}
}
