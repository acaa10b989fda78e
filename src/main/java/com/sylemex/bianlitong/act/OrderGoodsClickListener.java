/*
 * Starts a new OrderGoodsLoadTask for the current order's id on each click, and stores it in the
 * activity's goodsTask.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class OrderGoodsClickListener implements View.OnClickListener {
    final DetailOrderAct activity;

    OrderGoodsClickListener(DetailOrderAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // A fresh instance is needed on every click, because an AsyncTask can be executed only
        // once.
        this.activity.goodsTask = new OrderGoodsLoadTask(this.activity, this.activity);
        this.activity.goodsTask.execute(new String[]{this.activity.order.getOrderId()});
    }
}
