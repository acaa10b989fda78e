/*
 * Loader callback used by showPrevious. It puts the loaded bitmap into the switcher, which then
 * plays the leftward animations showPrevious set before starting the load.
 */
package com.sylemex.bianlitong.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class PreviousImageCallback implements ImageLoadCallback {
    final BannerController banner;

    PreviousImageCallback(BannerController banner) {
        this.banner = banner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String tag) {
        Drawable drawable = new BitmapDrawable(bitmap);
        banner.switcher.setImageDrawable(drawable);
    }
}
