/*
 * Shows a confirmation dialog before history is deleted, because deletion cannot be undone. Only
 * the confirm button reaches ClearHistoryConfirmListener, which does the clearing.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final HistoryListAct activity;

    ClearHistoryClickListener(HistoryListAct a){activity = a;}

    @Override
    public void onClick(View v) {
        // Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("确认删除")
                .setMessage("请确认是否删除历史记录，一旦删除数据将不可恢复")
                .setPositiveButton("确认", new ClearHistoryConfirmListener(ClearHistoryClickListener.this))
                .setNegativeButton("取消", null)
                .create().show();

    }
}
