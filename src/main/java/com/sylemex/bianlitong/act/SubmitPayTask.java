/*
 * Submits a phone recharge order for PhonePayAct in the background, then routes the returned order
 * number to the chosen payment path. The three card names open BltCardPayAct for a result, with a
 * matching Platform and the order number. The UnionPay name starts UnionPayTask. A null result
 * means the request threw, and a nonzero code shows the server message.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.AsyncTask;

import com.sylemex.bianlitong.model.Platform;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.TextValue;
import com.sylemex.bianlitong.util2.Logger;

class SubmitPayTask extends AsyncTask<String, Integer, Result> {

	final PhonePayAct activity;

	SubmitPayTask(final PhonePayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final String... params) {
		// Stays null when createOrder throws, and onPostExecute reports that as a network error.
		Result result = null;
		try {
			// Sends the phone number as typed plus methodCode and channelCode; the activity must
			// set both before this runs.
			result = activity.appData.getDataCache().createOrder(activity.phoneInput.getEditableText().toString(),
					activity.methodCode, activity.channelCode);
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		if (result == null) {
			activity.showToast("网络连接错误，请重新连接");
			return;
		}
		if (result.getCode() == 0) {
			activity.showToast("提交成功!");
			// The data is cast to TextValue, and its text is taken as the order number.
			activity.payOrderNo = ((TextValue) result.getData()).getText();
			// Exact string matches on methodName; a name outside these four gets only the toast. A
			// null methodName throws here.
			if (activity.methodName.equals("便利通卡")) {
				final Platform type = Platform.BLT;
				final Intent intent = new Intent(activity, BltCardPayAct.class);
				intent.putExtra("type", type);
				intent.putExtra("orderNo", activity.payOrderNo);
				// All three card branches use request code 1, so the result callback cannot tell
				// them apart by code.
				activity.startActivityForResult(intent, 1);
			} else if (activity.methodName.equals("白金卡")) {
				final Platform type = Platform.BJ;
				final Intent intent = new Intent(activity, BltCardPayAct.class);
				intent.putExtra("type", type);
				intent.putExtra("orderNo", activity.payOrderNo);
				activity.startActivityForResult(intent, 1);
			} else if (activity.methodName.equals("红利卡")) {
				final Platform type = Platform.HL;
				final Intent intent = new Intent(activity, BltCardPayAct.class);
				intent.putExtra("type", type);
				intent.putExtra("orderNo", activity.payOrderNo);
				activity.startActivityForResult(intent, 1);
			} else if (activity.methodName.equals("银联")) {
				// The order number in payOrderNo is used to fetch a UnionPay transaction number.
				final UnionPayTask task = new UnionPayTask(activity);
				task.execute(activity.payOrderNo);
			}
		} else {
			// Nonzero codes show the server message and stop; payOrderNo is left unchanged.
			activity.showToast(result.getMessage());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}

}
