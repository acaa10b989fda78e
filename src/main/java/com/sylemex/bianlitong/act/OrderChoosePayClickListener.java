/*
 * Opens the online payment choice screen for the current order. It starts that screen for a result
 * with request code 1 and passes the order under the key "DetailOrderObjecj".
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.view.View;

class OrderChoosePayClickListener implements View.OnClickListener {
    final DetailOrderAct activity;

    OrderChoosePayClickListener(DetailOrderAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ChoosePayOnlineAct.class);
        intent.putExtra("DetailOrderObjecj", this.activity.order);
        this.activity.startActivityForResult(intent, 1);
    }
}
