package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Searches the adapter's listView for the view tagged with the URL. If none is found, the bitmap
 * goes to the view captured at render if it is still tagged with the URL; a recycled cell keeps its
 * own picture. The tag is then cleared.
 */
class GoodsGridImageCallback implements ImageLoadCallback {
	final GoodsGridRenderer renderer;
	private final ImageView imageView;
	
	GoodsGridImageCallback(GoodsGridRenderer renderer,ImageView imageView){
		this.renderer=renderer;
		this.imageView=imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
		ImageView currentView = (ImageView) renderer.adapter.listView.findViewWithTag(imgUrl);
		if (currentView != null) {
			currentView.setImageBitmap(bitmap);
			currentView.setTag("");
		} else if (imgUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}
		
	}

}
