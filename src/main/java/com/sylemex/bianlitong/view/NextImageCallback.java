/*
 * Loader callback used by showNext. It puts the loaded bitmap into the switcher, which then plays
 * the rightward animations showNext set before starting the load.
 */
package com.sylemex.bianlitong.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class NextImageCallback implements ImageLoadCallback {
    final BannerController banner;

    NextImageCallback(BannerController banner) {
        this.banner = banner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag) {
        Drawable drawable = new BitmapDrawable(bitmap);
        banner.switcher.setImageDrawable(drawable);
    }
}
