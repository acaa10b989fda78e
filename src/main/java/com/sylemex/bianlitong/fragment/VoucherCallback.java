package com.sylemex.bianlitong.fragment;

import android.graphics.Bitmap;

import com.sylemex.bianlitong.app.ImageLoadCallback;
import com.sylemex.bianlitong.view.InfoDialog;

/**
 * Shows the loaded bitmap in an InfoDialog built from task.owner.getActivity(). The path argument is not
 * used.
 */
class VoucherCallback implements ImageLoadCallback {

    final VoucherTask task;

    VoucherCallback(VoucherTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        new InfoDialog(task.owner.getActivity(), "缴费凭证", "",
                bitmap, 4).show();
    }
}
