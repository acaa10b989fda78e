/*
 * Runs when the user confirms clearing the search history. It wipes the stored history through the
 * data cache, refreshes the history adapter, hides the history list, and shows an empty-history
 * placeholder built by addDefaultLayout inside rootLayout. All of this state is reached through
 * the HistoryItemClickListener's searchAct.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;
import android.view.View;

import com.sylemex.bianlitong.R;

class ClearSearchHistoryConfirmListener implements DialogInterface.OnClickListener {
    final HistoryItemClickListener listener;

    ClearSearchHistoryConfirmListener(HistoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is notified before the list is hidden. Each confirmation adds another
        // empty-history view to rootLayout.
        listener.searchAct.appData.getDataCache().getLocalStore().clearSearchHistory();
        listener.searchAct.adapter.notifyDataSetChanged();
        listener.searchAct.historyList.setVisibility(View.GONE);
        listener.searchAct
                .showNullView(listener.searchAct.addDefaultLayout(
                        listener.searchAct, listener.searchAct.rootLayout),
                        R.drawable.default_history, R.string.search_nulltext);
    }
}
