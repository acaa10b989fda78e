/*
 * Opens the goods detail screen for a tapped favourite, passing the adapter's item at the tapped
 * position as a serializable extra under the key "Goods".
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final CollectListAct activity;

    CollectItemClickListener(CollectListAct activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, DetailGoodsAct.class);
        Bundle bundle = new Bundle();
        // The item must be Serializable, or this cast fails at runtime.
        bundle.putSerializable("Goods", (Serializable) this.activity.collectAdapter.getItems().get(position));
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
