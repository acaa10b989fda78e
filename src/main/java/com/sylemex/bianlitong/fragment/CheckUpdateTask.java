/*
 * Checks for a newer app version off the main thread: onPreExecute shows a cancelable progress
 * dialog, doInBackground asks the data cache via checkVersion, and onPostExecute dismisses the
 * dialog and acts on the returned UpdateStatus. Optional and mandatory updates both open an
 * UpdateDialog; only the optional one gets a callback.
 */
package com.sylemex.bianlitong.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.UpdateDialog;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.UpdateStatus;

class CheckUpdateTask
		extends
		AsyncTask<String, Void, Result> {

	Context context;
	/**
	 * Set in onPreExecute; the cancel and result paths both dismiss it.
	 */
	ProgressDialog progressDialog = null;
	final ConfigFragment fragment;

	CheckUpdateTask(ConfigFragment configFragment, Context context) {
		super();
		this.fragment = configFragment;
		this.context = context;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
		progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Result result) {
		handleVersion(result);
	}

	protected void handleVersion(Result result) {
		super.onPostExecute(result);
		// Statuses other than the four handled below just close the dialog.
		UpdateStatus status = (UpdateStatus) result.getData();
		progressDialog.dismiss();
		if (status == UpdateStatus.Normal) {
			Toast.makeText(context, "当前已经是最新版本",
					Toast.LENGTH_SHORT).show();
		} else if (status == UpdateStatus.CanUpdate) {
			// The int addition runs before the string concatenation, so versionCode 7 gives "8".
			new UpdateDialog(context,
					"sylemex").showUpdateDialog(
					ServerUrls.defaultUrl, AppConfig.versionCode + 1 + "",
					new CheckUpdateCallback(this));
		} else if (status == UpdateStatus.MustUpdate) {
			new UpdateDialog(context,
					"sylemex").showUpdateDialog(
					ServerUrls.defaultUrl, AppConfig.versionCode + 1 + "", null);
		} else if (status == UpdateStatus.NetError) {
			Toast.makeText(context, "网络连接错误，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(context, "请稍候",
				"正在加载公告", false, true, new UpdateCancelListener(this));
	}

	@Override
	protected Result doInBackground(String... params) {
		// 获取版本更新状态
		return fetchVersion(params);
	}

	/**
	 * Runs on the worker thread and reads the fragment's app field, so the fragment must be
	 * attached.
	 */
	protected Result fetchVersion(String... params) {
		return fragment.app.getDataCache().checkVersion();
	}
}
