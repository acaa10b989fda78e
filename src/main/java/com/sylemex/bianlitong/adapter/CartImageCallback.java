package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class CartImageCallback implements ImageLoadCallback {

    private final ImageView image;

    final CartAdapter adapter;

    CartImageCallback(CartAdapter adapter, ImageView image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm, String key) {
        // Prefers the view in the cart list that still carries the loaded key. Otherwise it uses
        // the view captured at request time, if it still carries the key (as before it is added to
        // the list); a row recycled for another item keeps its own image. Resetting the tag to ""
        // stops later loads of the same URL from matching this view.
        ImageView taggedView = (ImageView) adapter.listView.findViewWithTag(key);
        if (taggedView != null) {
            taggedView.setImageBitmap(bm);
            taggedView.setTag("");
        } else if (key.equals(image.getTag())) {
            image.setImageBitmap(bm);
            image.setTag("");
        }
    }

}
