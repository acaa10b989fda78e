/*
 * Close button handler that finishes the register screen without setting a result, so the caller
 * gets no account back.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

/**
 * 点击关闭，退出
 * 
 * 
 */
class RegisterCloseClickListener implements View.OnClickListener {

    final RegisterAct registerAct;

    RegisterCloseClickListener(RegisterAct registerAct) {
        this.registerAct = registerAct;
    }

    @Override
    public void onClick(View v) {
        registerAct.finish();
    }

}
