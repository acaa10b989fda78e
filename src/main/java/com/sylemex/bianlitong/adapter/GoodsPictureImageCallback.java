/*
 * Hands a finished image load back to the goods picture gallery. One callback is made per bound
 * view, and when the bitmap arrives it searches the gallery by URL tag first, so a view that was
 * recycled for another item is not given this picture.
 */
package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Sets the bitmap on the gallery view still tagged with its URL, or else on the view captured at
 * bind if it is still tagged with it (a reused view keeps its own picture), then clears that tag.
 */
class GoodsPictureImageCallback implements ImageLoadCallback {
	final GoodsPictureAdapter adapter;
	private final ImageView imageView;
	
	GoodsPictureImageCallback(GoodsPictureAdapter adapter,ImageView imageView){
		this.adapter=adapter;
		this.imageView=imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
		// findViewWithTag searches the gallery's view tree for a view whose tag equals imgUrl.
		ImageView currentView = (ImageView) adapter.gallery.findViewWithTag(imgUrl);
		if (currentView != null) {
			currentView.setImageBitmap(bitmap);
			// Resetting the tag means a later search for the same URL no longer matches this view.
			currentView.setTag("");
		}else if (imgUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}
		
	}

}
