/*
 * Clears the stored history and the on-screen list together, then shows the empty-history
 * placeholder.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

import com.sylemex.bianlitong.R;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener listener;
    ClearHistoryConfirmListener(ClearHistoryClickListener listener){this.listener = listener;}

    @Override
    public void onClick(DialogInterface d, int id) {
        // Both the local store and the adapter are cleared, so the stored records and the visible
        // rows stay in step.
        listener.activity.appData.getDataCache().getLocalStore().clearHistory();
        listener.activity.adapter.clear();
        listener.activity.showNullView(listener.activity.emptyView,
                R.drawable.default_history,
                R.string.myblt_history_nulltext);
    }
}
