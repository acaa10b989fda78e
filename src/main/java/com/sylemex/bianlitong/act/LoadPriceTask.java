/*
 * Loads order amounts in the background, writes them into MakeOrderAct's price views, then starts
 * LoadVoucherTask. Exceptions from the load are logged and become a null result, which the UI
 * thread reports as a network-error toast.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;

import com.sylemex.bianlitong.model.OrderSummary;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

class LoadPriceTask extends AsyncTask {
    final MakeOrderAct activity;

	LoadPriceTask(MakeOrderAct act) {
		activity = act;
	}

	protected Result loadPrices(Integer... value) {
		Result result = null;
		try {
			result = activity.appData.getDataCache().loadOrderAmounts();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	protected void showPrices(Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		if (result == null) {
			activity.showToast("网络连接错误");
		} else {
			if (result.getCode() == 0) {
				final OrderSummary summary = (OrderSummary) result.getData();
				// orderAmount is payable plus subtotal, the same sum shown as the goods total; for
				// example, 30 and 5 give 35.
				activity.orderAmount = summary.payable + summary.subtotal;
				activity.goodsTotalText.setText("￥"+ (summary.payable + summary.subtotal));
				activity.moveFeeText.setText("￥" + summary.shipping);
				activity.totalText.setText("￥" + summary.discount);
				activity.discountText.setText("￥"
						+ (summary.total + summary.coupon));
				activity.finalPriceText.setText("￥" + summary.tax);
				activity.payText.setText("￥" + summary.tax);
				activity.voucherTask = new LoadVoucherTask(activity);
				// Vouchers load only after a code-0 price result; any other code changes no view
				// and shows no message.
				activity.voucherTask.execute(new String[] { "" });
			}
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		return loadPrices((Integer[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPrices((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}
}
