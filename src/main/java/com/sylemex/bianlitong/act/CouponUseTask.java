/*
 * Sends the chosen orders to the data cache for validation in the background, behind a
 * non-cancellable progress dialog. If the code is 0 and the data is empty, it returns every
 * voucher and then every coupon as the extra "CouponObject" with result 1, and closes the screen.
 * A non-empty data string, or a non-zero code with its message, is shown in a warning dialog
 * instead, and the screen stays open.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;
import com.sylemex.bianlitong.model.Result;

import java.util.ArrayList;
import java.util.Iterator;

/** 使用优惠卷的异步任务 */
class CouponUseTask extends AsyncTask {

	ProgressDialog progressDialog;

	final ChooseCouponsListAct activity;

	CouponUseTask(ChooseCouponsListAct activity) {
		this.activity = activity;
	}

	/**
	 * Copies the varargs into a list for validateCoupons.
	 */
	protected Result useCoupons(Order... coupons) {
		ArrayList<Order> list = new ArrayList<Order>();
		for (int i = 0; i < coupons.length; i++) {
			list.add(coupons[i]);
		}
		return this.activity.appData.getDataCache().validateCoupons(list);
	}

	protected void onUseResult(Result result) {
		super.onPostExecute(result);
		this.progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		if (result.getCode() == 0) {
			if (((String) result.getData()).equals("")) {
				this.activity.showToast("优惠券使用成功");
				ArrayList<Order> listOrder = new ArrayList<Order>();
				// Vouchers come before coupons in the returned list.
				Iterator<Order> it = this.activity.voucherSet.iterator();
				while (it.hasNext()) {
					listOrder.add(it.next());
				}
				it = this.activity.couponSet.iterator();
				while (it.hasNext()) {
					listOrder.add(it.next());
				}
				Intent intent = new Intent();
				intent.putExtra("CouponObject", listOrder);
				this.activity.setResult(1, intent);
				this.activity.finish();
				return;
			}

			builder.setTitle(R.string.warning);
			builder.setMessage((CharSequence) result.getData());
			builder.setNegativeButton("确定", null);
		} else {
			builder.setTitle(R.string.warning);
			builder.setMessage(result.getMessage());
			builder.setNegativeButton("确定", null);
		}

		builder.create().show();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return useCoupons((Order[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		onUseResult((Result) result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The final false makes the dialog non-cancellable, so the user has to wait for validation
		// to finish.
		this.progressDialog = ProgressDialog.show(this.activity,
				this.activity.getResources().getText(R.string.wait),
				this.activity.getResources().getText(R.string.isloading),
				false, false);
	}

}
