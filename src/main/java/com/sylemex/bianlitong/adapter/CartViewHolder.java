/*
 * Caches the widgets of one cart row, found once at inflation and reused when CartAdapter rebinds
 * a recycled row; GiftToggleClickListener reaches the gift list through it.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CartViewHolder {

    CheckBox checkBox;
    ImageView image;
    TextView nameView, codeView, priceFinalView,priceMoreView, showNumberView;

    LinearLayout giftContainer;
    CheckBox toggleGiftButton;
    ListView giftList;

    RelativeLayout bottomBar;

    TextView warningView, priceMoreShowView;

    final CartAdapter adapter;

    CartViewHolder(CartAdapter adapter) {
        this.adapter = adapter;
    }
}
