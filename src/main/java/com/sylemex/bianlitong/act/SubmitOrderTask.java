/*
 * Submits the order in the background and handles the outcome on the UI thread. Code 0 removes
 * every cart item listed in MakeOrderAct.cartGoods from local storage, opens DetailOrderAct with
 * the returned order number under "SONumber", and finishes the form. Code 12 shows the message and
 * finishes. Any other code only shows the message and leaves the form open.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;
import java.util.List;

class SubmitOrderTask extends AsyncTask {
    final MakeOrderAct activity;

	SubmitOrderTask(MakeOrderAct act) {
		activity = act;
	}

	protected Result submitOrder(String... value) {
		return activity.appData.getDataCache().submitOrder();
	}

	protected void handleSubmitResult(Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		if (result.getCode() == 0) {
			activity.showToast("提交成功!");
			// Ids are collected first so the local store removes them in a single call.
			final List<String> itemIds = new ArrayList<String>();
			for (int i = 0; i < activity.cartGoods.size(); i++) {
				itemIds.add(((CartItem) activity.cartGoods.get(i)).getId());
			}
			activity.appData.getDataCache().getLocalStore().removeCartGoods(itemIds);
			Intent intent = new Intent(activity, DetailOrderAct.class);
			intent.putExtra("SONumber", (String) result.getData());
			activity.startActivity(intent);
			activity.finish();
		} else if (result.getCode() == 12) {
			activity.showToast(result.getMessage());
			activity.finish();
		} else {
			activity.showToast(result.getMessage());
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		return submitOrder((String[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSubmitResult((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}
}
