/*
 * Confirmed save. It writes the preview dialog's data bitmap as a PNG-named file whose name is the
 * 14-digit timestamp plus ".png". The save button is visible only when data is not null.
 */
package com.sylemex.bianlitong.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final SaveClickListener owner;

    SaveConfirmListener(SaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.saveImage("/photo", owner.dialog.timestampNow() + ".png",
                (Bitmap)owner.dialog.data);
    }
}
