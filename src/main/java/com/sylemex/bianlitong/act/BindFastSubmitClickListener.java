/*
 * Click handler for the bind button; it hands control to the bind screen's submitForm, which
 * BindFastRetryClickListener also calls.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

/**
 * 绑定按钮点击
 * 
 * 
 */
class BindFastSubmitClickListener implements View.OnClickListener {

    final BindUser2FastAct bindAct;

    BindFastSubmitClickListener(BindUser2FastAct bindAct) {
        this.bindAct = bindAct;
    }

    @Override
    public void onClick(View v) {
        bindAct.submitForm();
    }

}
