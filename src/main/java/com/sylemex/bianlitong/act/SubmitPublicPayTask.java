/*
 * Creates a public recharge order for PublicPayAct in the background and sends its number to the
 * payment path named by selectedName. The request carries the public type, company id, selected
 * method code and entered number, plus a transaction number from the launching intent when one is
 * present. Card names open BltCardPayAct for a result, and the bank option starts
 * PublicUnionPayTask. Null results and nonzero codes end in a toast.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sylemex.bianlitong.model.Platform;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.ValueBox;
import com.sylemex.bianlitong.util2.Logger;

/**
 *  提交充值订单
 *
 */
class SubmitPublicPayTask extends AsyncTask<String, Integer, Result> {

	final PublicPayAct activity;

	SubmitPublicPayTask(final PublicPayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final String... params) {
		// Stays null if anything below throws; onPostExecute reports that as a network error.
		Result result = null;
		try {
			// Sent as "0" when the launching intent has no extras or lacks TransactionNumber.
			String orderNo = "0";
			final Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("TransactionNumber")) {
					// The key is checked in the Bundle but read through getSerializableExtra and
					// cast; a non-String value throws ClassCastException, which is caught below
					// and leaves the result null.
					orderNo = (String) activity.getIntent().getSerializableExtra("TransactionNumber");
				}
			}

			// SubmitPublicPayListener starts this task only when isPaymentMethodSelected is true,
			// so selectedCode refers to a chosen method.
			result = activity.appData.getDataCache().loadOrderNumber(activity.publicType, activity.companyId, orderNo,
					activity.selectedCode, activity.numberInput.getEditableText().toString());
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		// Hidden before the null check, so it goes away on every outcome.
		activity.hideProgress(this);
		if (result == null) {
			activity.showToast("网络连接错误，请重新连接");
			return;
		}
		if (result.getCode() == 0) {
			activity.showToast("提交成功!");
			// The returned value is kept in payOrderNo and used as the order number for the next
			// step.
			activity.payOrderNo = ((ValueBox) result.getData()).getValue();
			// Only these four exact names continue. Any other selectedName stops after the toast.
			// The bank option here is "银行卡", not "银联".
			if (activity.selectedName.equals("便利通卡")) {
				final Platform type = Platform.BLT;
				final Intent intent = new Intent(activity, BltCardPayAct.class);
				intent.putExtra("type", type);
				intent.putExtra("orderNo", activity.payOrderNo);
				// All card branches share request code 1.
				activity.startActivityForResult(intent, 1);
			} else if (activity.selectedName.equals("白金卡")) {
				final Platform type = Platform.BJ;
				final Intent intent = new Intent(activity, BltCardPayAct.class);
				intent.putExtra("type", type);
				intent.putExtra("orderNo", activity.payOrderNo);
				activity.startActivityForResult(intent, 1);
			} else if (activity.selectedName.equals("红利卡")) {
				final Platform type = Platform.HL;
				final Intent intent = new Intent(activity, BltCardPayAct.class);
				intent.putExtra("type", type);
				intent.putExtra("orderNo", activity.payOrderNo);
				activity.startActivityForResult(intent, 1);
			} else if (activity.selectedName.equals("银行卡")) {
				final PublicUnionPayTask task = new PublicUnionPayTask(activity);
				// The new task shows its own progress dialog; this task's progress was already
				// hidden.
				task.execute(activity.payOrderNo);
			}
		} else {
			// Nonzero codes show the server message, and no payment step starts.
			activity.showToast(result.getMessage());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}

}
