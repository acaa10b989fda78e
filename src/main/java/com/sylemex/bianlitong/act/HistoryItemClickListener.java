/*
 * Handles taps on the search history list. A row with id -1 asks for confirmation before the
 * history is cleared, and any other row copies its keyword into the search box.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 历史记录点击
 * 
 * 
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchAct searchAct;

    HistoryItemClickListener(SearchAct searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // An id of -1 leads to a confirmation; its confirm button hands off to
        // ClearSearchHistoryConfirmListener, and cancel only closes the dialog.
        if (id == -1) {
            // 清空前弹出框确认
            AlertDialog.Builder builder = new AlertDialog.Builder(searchAct);
            builder.setTitle("确定清空搜索记录？");
            builder.setPositiveButton("确定", new ClearSearchHistoryConfirmListener(
                    this));
            builder.setNegativeButton("取消", null);
            builder.create();
            builder.show();
        } else {
            // The position indexes history directly, so rows must map one to one onto history
            // entries; this fills the box but does not start a search.
            String keyword = (String) searchAct.history.get(position);
            searchAct.searchInput.setText(keyword);
        }
    }

}
