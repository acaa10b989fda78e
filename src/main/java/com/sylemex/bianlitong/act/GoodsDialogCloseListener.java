/*
 * Closes the goods detail screen when the dialog button it is attached to is pressed.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class GoodsDialogCloseListener implements DialogInterface.OnClickListener {
    final DetailGoodsAct activity;

    GoodsDialogCloseListener(DetailGoodsAct activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
