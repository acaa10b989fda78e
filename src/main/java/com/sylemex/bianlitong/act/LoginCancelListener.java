/*
 * Cancel button on the login screen; finishing the activity returns without logging in.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {
    final LoginAct activity;

    LoginCancelListener(LoginAct a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
