/*
 * Back button on the history list; finishing the activity returns to the previous screen.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
    final HistoryListAct activity;

    HistoryBackListener(HistoryListAct a){activity = a;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
