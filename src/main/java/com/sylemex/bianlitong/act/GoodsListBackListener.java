/*
 * Back button on the goods list; finishing the activity returns to the previous screen.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class GoodsListBackListener implements View.OnClickListener {
    final GoodsListAct activity;

    GoodsListBackListener(GoodsListAct a){activity = a;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
