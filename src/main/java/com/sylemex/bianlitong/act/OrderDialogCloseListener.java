/*
 * Closes the order detail screen when the dialog button it is attached to is pressed.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class OrderDialogCloseListener implements DialogInterface.OnClickListener {
    final DetailOrderAct activity;

    OrderDialogCloseListener(DetailOrderAct activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
