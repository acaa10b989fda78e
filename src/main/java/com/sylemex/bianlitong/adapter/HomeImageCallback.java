package com.sylemex.bianlitong.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sylemex.bianlitong.app.ImageLoadCallback;
import com.sylemex.bianlitong.util.BitmapUtil;

class HomeImageCallback implements ImageLoadCallback {

    private final ImageView image;

    final HomeGalleryAdapter adapter;

    HomeImageCallback(HomeGalleryAdapter adapter, ImageView image) {
        this.adapter = adapter;
        this.image = image;
    }

    /**
     * Prefers the view in the list that currently carries the loaded key. If none matches, it
     * falls back to the view captured when the load was requested, if it still carries the key; a
     * view recycled for another item keeps its own picture. Resetting the tag to "" stops a
     * later search for the same key from matching this view.
     */
    @Override
    public void onBitmapLoaded(Bitmap bm, String key) {
        // Rounded corners, as the adapter gives the placeholder.
        if (bm != null) bm = BitmapUtil.roundCorners(bm, 15);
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
