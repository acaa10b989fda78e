/*
 * Close button handler that finishes the search screen without starting a search or saving
 * history.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

/**
 * 点击关闭，退出
 * 
 * 
 */
class SearchCloseClickListener implements View.OnClickListener {

    final SearchAct searchAct;

    SearchCloseClickListener(SearchAct searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onClick(View v) {
        searchAct.finish();
    }

}
