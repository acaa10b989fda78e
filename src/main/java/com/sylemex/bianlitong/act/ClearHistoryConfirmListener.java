package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

import com.sylemex.bianlitong.R;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener holder;
    ClearHistoryConfirmListener(ClearHistoryClickListener c){holder = c;}

    /**
     * Clears the stored history first, then the adapter, then shows the empty-history view.
     */
    @Override
    public void onClick(DialogInterface d, int id) {
        holder.activity.appData.getDataCache().getLocalStore().clearHistory();
        holder.activity.adapter.clear();
        holder.activity.showNullView(holder.activity.loadingView,
                R.drawable.default_history,
                R.string.myblt_history_nulltext);
    }
}
