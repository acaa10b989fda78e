/*
 * Closes the coupons list screen by finishing its activity when the bound view is clicked.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class CouponsBackListener implements View.OnClickListener {
    final CouponsListAct activity;

    CouponsBackListener(CouponsListAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
