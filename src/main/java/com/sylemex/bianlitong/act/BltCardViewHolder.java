/*
 * Holds the five text views of one card row so BltCardListAdapter can refill a recycled row
 * without looking them up again.
 */
package com.sylemex.bianlitong.act;

import android.widget.TextView;

class BltCardViewHolder {
    final BltCardManageAct manageAct;

    BltCardViewHolder(BltCardManageAct manageAct) {
        this.manageAct = manageAct;
    }

    TextView codeView;
    TextView onlinePayView;
    TextView moneyView;
    TextView pointView;
    TextView typeView;
}
