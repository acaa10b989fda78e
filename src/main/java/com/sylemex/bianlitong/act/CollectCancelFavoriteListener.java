/*
 * Runs when the confirm button of the unfavourite dialog is pressed, and removes the item at the
 * stored position from local storage and then from the list adapter.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

import com.sylemex.bianlitong.model.PromoItem;

class CollectCancelFavoriteListener implements DialogInterface.OnClickListener {
    private final int position;

    final CollectItemLongClickListener longClickListener;

    CollectCancelFavoriteListener(CollectItemLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.longClickListener.activity.showToast("已取消关注");
        // The position was fixed when the dialog opened, so the item is looked up in the adapter
        // only now.
        String id = ((PromoItem) this.longClickListener.activity.collectAdapter.getItems().get(this.position)).getCode();
        this.longClickListener.activity.appData.getDataCache().getLocalStore().removeCollect(id);
        // The same position is read again here, so this removal must come after the item's code
        // was taken above.
        this.longClickListener.activity.collectAdapter.removeItem((PromoItem) this.longClickListener.activity.collectAdapter.getItems().get(this.position));
    }
}
