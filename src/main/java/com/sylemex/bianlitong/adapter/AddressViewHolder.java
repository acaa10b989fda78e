/*
 * Bundles the widgets of one address row with the adapter passed at construction; the fields are
 * package-private and are set from outside.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
    TextView defaultMarkView;
    TextView addressView;
    TextView contactNameView;
    TextView titleView;
    TextView phoneView;
    Button editButton;
    LinearLayout container;

    final AddressAdapter adapter;

    AddressViewHolder(AddressAdapter adapter) {
        this.adapter = adapter;
    }
}
