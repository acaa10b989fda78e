/*
 * Closes the favourites list screen by finishing its activity when the bound view is clicked.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class CollectBackListener implements View.OnClickListener {
    final CollectListAct activity;

    CollectBackListener(CollectListAct activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
