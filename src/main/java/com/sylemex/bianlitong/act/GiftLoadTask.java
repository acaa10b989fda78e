/*
 * Background task for the gift chooser. It shows the loading layout before it runs and hides it
 * when it completes.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.model.Result;

class GiftLoadTask extends AsyncTask<String, Void, Result> {

    final GiftChooseAct activity;

    GiftLoadTask(GiftChooseAct a){activity = a;}


	@Override
	protected Result doInBackground(String... params) {
		// Returns no result, so onPostExecute receives null and only hides the loading layout.
		return null;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	//任务执行后，通过隐藏加载条显示加载结果
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		activity.loadingLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
