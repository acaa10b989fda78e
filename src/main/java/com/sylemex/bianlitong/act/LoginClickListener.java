/*
 * Checks the trimmed user name and password, then starts a login task with them.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

import com.sylemex.bianlitong.R;

class LoginClickListener implements View.OnClickListener {
    final LoginAct activity;

    LoginClickListener(LoginAct a){activity = a;}

    @Override
    public void onClick(View v) {
        String user = activity.userEdit.getText().toString().trim();
        String pass = activity.passEdit.getText().toString().trim();
        activity.hideSoftInput();
        // An empty user name is reported first and ends the check before the password is examined.
        if ((user == null) || user.equals("")) {
            activity.showToastRes(R.string.user_notnull);
            return;
        }
        if ((pass == null) || pass.equals("")) {
            activity.showToastRes(R.string.pass_notnull);
            return;
        }
        // A new task is made on each tap because an AsyncTask runs only once. Keeping it on the
        // activity lets LoginProgressCancelListener cancel it.
        activity.loginTask = new LoginTask(activity, activity);
        activity.loginTask.execute(user, pass);
    }
}
