package com.sylemex.bianlitong.act;

import android.graphics.Bitmap;

import com.sylemex.bianlitong.app.ImageLoadCallback;

class GoodsImageCallback implements ImageLoadCallback {
    final DetailGoodsAct activity;

    GoodsImageCallback(DetailGoodsAct activity) {
        this.activity = activity;
    }

    /**
     * The bitmap is kept in shareBitmap as well as shown, so it stays reachable after display.
     */
    public void onBitmapLoaded(Bitmap bitmap, String url) {
        this.activity.pictureView.setImageBitmap(bitmap);
        this.activity.shareBitmap = bitmap;
    }
}
