/*
 * Logs in on a background thread while a cancellable progress dialog is shown. On success it
 * broadcasts a login notice and closes the login screen. On failure it logs out and shows the
 * result's message.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;

class LoginTask extends AsyncTask<String, Result, Result>{
    final LoginAct activity;
	Context context;
	ProgressDialog progressDialog = null;
	
	LoginTask(LoginAct a, Context context)
	{
        activity = a;
		this.context = context;
	}
	@Override
	protected Result doInBackground(String... params) {
		// params holds the user name, then the password. autoLogin comes from the remember
		// checkbox.
		return activity.appData.getDataCache().login(params[0], params[1], activity.autoLogin);
	}	
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// After a cancel, onPostExecute is not called, so the dialog has to be dismissed here.
		progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// getData carries a Boolean success flag.
		if ((Boolean) result.getData()) {
			Intent intent = new Intent(
					"com.sylemex.action.LoginNotic");
			intent.putExtra("isLogin", true);
			activity.getApplicationContext()
					.sendBroadcast(intent);
			activity.finish();
		} else {
			activity.appData.logout();
			activity.showToast(result.getMessage());
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is cancellable, so pressing Back triggers LoginProgressCancelListener.
		progressDialog = ProgressDialog.show(context, context.getText(R.string.is_logining), activity.getText(
				R.string.wait), false, true,
				new LoginProgressCancelListener(this));
	}
}
