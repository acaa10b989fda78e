package com.sylemex.bianlitong.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one address row, including the edit button and its container.
 */
class AddressViewHolder {
    TextView nameView;
    TextView addressView;
    TextView postcodeView;
    TextView phoneView;
    TextView defaultView;
    Button editButton;
    LinearLayout container;

    final AddressAdapter adapter;

    AddressViewHolder(AddressAdapter adapter) {
        this.adapter = adapter;
    }
}
