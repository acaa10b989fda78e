/*
 * Click handler that closes the bind screen by finishing it, without setting a result or
 * cancelling any task.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

/**
 * 关闭点击事件
 * 
 * 
 */
class BindCloseClickListener implements View.OnClickListener {

    final BindUser2FastAct bindAct;

    BindCloseClickListener(BindUser2FastAct bindAct) {
        this.bindAct = bindAct;
    }

    @Override
    public void onClick(View v) {
        bindAct.finish();
    }

}
