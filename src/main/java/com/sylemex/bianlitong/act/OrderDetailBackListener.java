/*
 * Closes the order detail screen by finishing its activity when the bound view is clicked.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class OrderDetailBackListener implements View.OnClickListener {
    final DetailOrderAct activity;

    OrderDetailBackListener(DetailOrderAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
