/*
 * When the dialog button is pressed, it finishes the goods detail screen. It then sets that
 * screen's button to stateInCart, reloads itemCount from the local store's cart count and sets
 * countChanged.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class GoodsDialogRetryListener implements DialogInterface.OnClickListener {
    final DetailGoodsAct activity;

    GoodsDialogRetryListener(DetailGoodsAct activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.setButtonState(this.activity.stateInCart);
        this.activity.itemCount = this.activity.appData.getDataCache().getLocalStore().refreshCartCount();
        this.activity.countChanged = true;
    }
}
