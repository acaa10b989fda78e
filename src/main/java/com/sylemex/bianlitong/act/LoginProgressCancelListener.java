package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class LoginProgressCancelListener implements DialogInterface.OnCancelListener {
    final LoginTask holder;
    LoginProgressCancelListener(LoginTask h ){ holder= h;}

    @Override
    public void onCancel(DialogInterface dialog) {
		holder.activity.loginTask
				.cancel(true);
		holder.progressDialog.dismiss();
    }
}
