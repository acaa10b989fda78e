/*
 * Returns the tapped gift to the calling screen under the "gift" extra with result code 1, then
 * closes the gift chooser.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylemex.bianlitong.model.CartItem;

class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final GiftChooseAct activity;

    GiftItemClickListener(GiftChooseAct a){activity = a;}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row position indexes gifts directly, the same list GiftAdapter displays.
        CartItem gift = activity.gifts.get(position);
        Intent intent = new Intent();
        intent.putExtra("gift", gift);
        activity.setResult(1, intent);
        activity.finish();
    }
}
