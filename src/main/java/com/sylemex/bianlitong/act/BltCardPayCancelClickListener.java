/*
 * Cancel handler of the card pay screen; it returns result code 3 to the calling activity and
 * finishes the screen.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

/**
 * 取消支付
 * 
 * 
 */
class BltCardPayCancelClickListener implements View.OnClickListener {

    final BltCardPayAct payAct;

    BltCardPayCancelClickListener(BltCardPayAct payAct) {
        this.payAct = payAct;
    }

    @Override
    public void onClick(View v) {
        payAct.setResult(3);
        payAct.finish();
    }

}
