/*
 * Refreshes the session in the background for MakeOrderAct. When the result code is 0, it starts a
 * new LoadPriceTask kept in priceTask. Any other code only hides the progress indicator shown in
 * onPreExecute.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Result;

class LoadOrderInfoTask extends AsyncTask {
    final MakeOrderAct activity;

	LoadOrderInfoTask(MakeOrderAct act) {
		activity = act;
	}

	protected Result queryOrderInfo(String... value) {
		// The string arguments are ignored.
		return activity.appData.getDataCache().refreshSession();
	}

	protected void showOrderInfo(Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		if (result.getCode() == 0) {
			activity.priceTask = new LoadPriceTask(activity);
			activity.priceTask.execute(new Integer[] { 100 });
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		return queryOrderInfo((String[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		showOrderInfo((Result) result);
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}
}
