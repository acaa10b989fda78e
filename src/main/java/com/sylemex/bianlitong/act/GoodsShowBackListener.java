/*
 * Closes the goods display screen by finishing its activity when the bound view is clicked.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class GoodsShowBackListener implements View.OnClickListener {
    final DetailGoodsShowAct activity;

    GoodsShowBackListener(DetailGoodsShowAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
