/*
 * Reads the phone number on the UI thread, queries price and area in the background with the
 * activity's current method and channel codes, and shows the first entry returned. showProgress
 * and hideProgress are called with this task around the query. A null result means the query threw
 * and the exception was logged. A non-zero code shows the server message.
 */
package com.sylemex.bianlitong.act;

import android.graphics.Color;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.PriceInfo;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.Collection;
import java.util.List;

/**
 * Queries the price and number area for the entered phone number with the selected method and
 * channel.
 */
class LoadPhonePriceTask extends AsyncTask<Integer, Integer, Result> {

	final PhonePayAct activity;
	/** The number as entered, read on the UI thread before the query runs. */
	String phone;

	LoadPhonePriceTask(final PhonePayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final Integer... levels) {
		// Stays null when loadRechargePrice throws, and onPostExecute reports that as a network
		// error.
		Result result = null;
		try {
			result = activity.appData.getDataCache().loadRechargePrice(phone,
					activity.methodCode, activity.channelCode);
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// On cancel, only the activity's priceTask reference is cleared.
		activity.priceTask = null;
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);

		if (result == null) {
			activity.showToast("网络连接错误，请重新连接(价格和归属)");
		} else if (result.getCode() == 0) {
			// An empty list only shows a notice, and the previous price and area stay on screen.
			if (((List) result.getData()).size() == 0) {
				activity.showToast("没有更多的记录了");
			} else {
				// The previous entries are replaced, not added to.
				activity.methodItems.clear();
				activity.methodItems.addAll((Collection<PriceInfo>) result.getData());
				// Only the first entry is displayed, although all entries are kept in methodItems.
				activity.mustPayView.setText(activity.methodItems.get(0).getPrice());
				// The price turns red once a value is shown.
				activity.mustPayView.setTextColor(Color.RED);
				activity.phoneAreaView.setText(activity.methodItems.get(0).getArea());
			}
		} else {
			activity.showToast(result.getMessage());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		phone = activity.phoneInput.getEditableText().toString();
		activity.showProgress(this);
	}

}
