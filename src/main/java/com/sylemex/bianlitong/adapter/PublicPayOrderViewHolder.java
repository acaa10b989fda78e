/*
 * Caches the eight text views of one payment order row, set when PublicPayOrderAdapter inflates
 * the row and read on each later bind.
 */
package com.sylemex.bianlitong.adapter;

import android.widget.TextView;

class PublicPayOrderViewHolder {
    TextView paycodeView;
    TextView typeNameView;
    TextView statusView;
    TextView barcodeView;
    TextView createDateView;
    TextView payDateView;
    TextView amountView;
    TextView handlingChargeView;
    
    final PublicPayOrderAdapter adapter;

    PublicPayOrderViewHolder(PublicPayOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
