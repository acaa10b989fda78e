package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class HomeImageCallback implements ImageLoadCallback {

    private final ImageView image;

    final HomeGalleryAdapter adapter;

    HomeImageCallback(HomeGalleryAdapter adapter, ImageView image) {
        this.adapter = adapter;
        this.image = image;
    }

    /**
     * Prefers the view in the list that currently carries the loaded key. If none matches, it
     * falls back to the view captured when the load was requested. Resetting the tag to "" stops a
     * later search for the same key from matching this view.
     */
    @Override
    public void onBitmapLoaded(Bitmap bm, String key) {
        ImageView i = (ImageView) adapter.listView.findViewWithTag(key);
        if (i != null) {
            i.setImageBitmap(bm);
            i.setTag("");
        } else {
            image.setImageBitmap(bm);
            image.setTag("");
        }
    }
}
