package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

/**
 * Sets the bitmap on the row still tagged with its URL, or else on the view captured at bind time
 * if it is still tagged with it (a recycled row keeps its own picture), then clears that tag.
 */
class GoodsImageCallback implements ImageLoadCallback {
	private final ImageView imageView;
	final GoodsListAdapter adapter;
	
	GoodsImageCallback(GoodsListAdapter adapter,ImageView imageView){
		this.adapter=adapter;
		this.imageView=imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String imgUrl) {
		ImageView currentView = (ImageView) adapter.listView.findViewWithTag(imgUrl);
		if (currentView != null) {
			currentView.setImageBitmap(bitmap);
			currentView.setTag("");
		} else if (imgUrl.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			imageView.setTag("");
		}
		
	}

}
