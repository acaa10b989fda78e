/*
 * Copies the remember checkbox into autoLogin, which LoginTask passes to the login call. The
 * prompt is shown only when the box is checked.
 */
package com.sylemex.bianlitong.act;

import android.widget.CompoundButton;

import com.sylemex.bianlitong.R;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginAct activity;

    RememberCheckListener(LoginAct a){activity = a;}

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        activity.autoLogin = isChecked;
        if (isChecked)
            activity.showToastRes(R.string.login_prompt);
    }
}
