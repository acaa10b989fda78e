/*
 * Toggles the goods list between the two price orders and reloads it from the first page.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

import com.sylemex.bianlitong.R;

class PriceSortClickListener implements View.OnClickListener {
    final GoodsListAct activity;

    PriceSortClickListener(GoodsListAct a){activity = a;}

    @Override
    public void onClick(View v) {
        // Paging restarts at page 1 with finished cleared, so more pages can load again.
        activity.page = 1;
        activity.finished = false;
        // "0" becomes "1" with the down arrow; any other value becomes "0" with the up arrow.
        if (activity.priceOrder.equals("0")) {
            activity.priceOrder = "1";
            activity.priceOrderButton.setText("价格");
            activity.priceOrderButton.setBackgroundResource(R.drawable.btn_price_down);
        } else {
            activity.priceOrderButton.setText("价格");
            activity.priceOrderButton.setBackgroundResource(R.drawable.btn_price_up);
            activity.priceOrder = "0";
        }
        // The running load is cancelled before the adapter is cleared. A new task is required
        // because an AsyncTask runs only once, and its params are built after the fields have
        // changed.
        if (activity.loadTask != null)
            activity.loadTask.cancel(true);
        activity.adapter.clear();
        activity.loadTask = new GoodsPageLoadTask(activity);
        activity.loadTask.execute(activity.buildParams());
        activity.listOrGridGroup.setVisibility(View.VISIBLE);
    }
}
