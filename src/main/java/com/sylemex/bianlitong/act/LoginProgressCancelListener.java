/*
 * Runs when the login progress dialog is cancelled: it stops the running login task, interrupting
 * it if needed, and closes the dialog.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class LoginProgressCancelListener implements DialogInterface.OnCancelListener {
    final LoginTask task;
    LoginProgressCancelListener(LoginTask task){this.task = task;}

    @Override
    public void onCancel(DialogInterface dialog) {
		task.activity.loginTask
				.cancel(true);
		task.progressDialog.dismiss();
    }
}
