/*
 * Loader callback for the first banner image requested by setItems. It wraps the bitmap in a
 * drawable and sets it into the banner's switcher, ignoring the tag.
 */
package com.sylemex.bianlitong.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class InitialImageCallback implements ImageLoadCallback{
    final BannerController banner;

    InitialImageCallback(BannerController banner) {
        this.banner = banner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag) {
        Drawable drawable = new BitmapDrawable(bitmap);
        banner.switcher.setImageDrawable(drawable);
    }
}
