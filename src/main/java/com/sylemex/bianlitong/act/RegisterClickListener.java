/*
 * Opens the registration screen from login and waits for its result; request code 1 identifies
 * this launch when the result comes back.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginAct activity;

    RegisterClickListener(LoginAct a){activity = a;}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterAct.class);
        activity.startActivityForResult(intent, 1);
    }
}
