package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CollectItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CollectListAct activity;

    CollectItemLongClickListener(CollectListAct activity) {
        this.activity = activity;
    }

    /**
     * Asks for confirmation before removing the item at this position. Returns true, so the long
     * click is consumed and does not also open the item.
     */
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("是否取消关注？");
        builder.setPositiveButton("确定", new CollectCancelFavoriteListener(this, position));
        builder.setNegativeButton("取消", null);
        builder.create();
        builder.show();
        return true;
    }
}
