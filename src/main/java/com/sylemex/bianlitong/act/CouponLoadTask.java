/*
 * Fetches promotions from the data cache in the background. Back on the UI thread, it splits
 * eligible items into voucherList (paid amount 0) and couponList, each sorted with
 * Order.newDateComparator. It restores earlier choices from checkedCoupons by matching codes, and
 * clears both selection sets when the restored count does not match. It then picks the starting
 * mode: the voucher step when vouchers exist, otherwise the coupon step. A cancellable progress
 * dialog covers the whole run.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.ArrayList;
import java.util.Collections;

/** 加载优惠卷的异步任务 */
class CouponLoadTask extends AsyncTask {

	ProgressDialog progressDialog;

	final ChooseCouponsListAct activity;

	CouponLoadTask(ChooseCouponsListAct activity) {
		this.activity = activity;
	}

	/**
	 * Any exception is logged and yields null, which onLoaded treats as a network error.
	 */
	protected Result loadCoupons(String... arg0) {
		Result result = null;
		try {
			result = this.activity.appData.getDataCache().loadPromotions();
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	protected void onLoaded(Result result) {
		super.onPostExecute(result);
		this.progressDialog.dismiss();
		if (result == null) {
			this.activity.showToast("网络连接错误");
			this.activity.finish();
		} else if (this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
			if (((ArrayList<Order>) result.getData()).size() == 0) {
				this.activity.showToast("您没有优惠券！");
				this.activity.finish();
			} else {
				for (int i = 0; i < ((ArrayList<Order>) result.getData())
						.size(); i++) {
					Order coupon = ((ArrayList<Order>) result.getData()).get(i);

					// Only items named "0" whose paid amount does not exceed totalMoney are kept.
					// With totalMoney at 50, for example, a coupon needing 60 is dropped.
					if (coupon.getName().equals("0")) {
						if (this.activity.totalMoney >= coupon.getPaidAmount()) {
							if (coupon.getPaidAmount() == 0.0D)
								this.activity.voucherList.add(coupon);
							else {
								this.activity.couponList.add(coupon);
							}
						}
					}
				}
				Collections.sort(this.activity.voucherList, Order
						.newDateComparator());
				Collections.sort(this.activity.couponList, Order
						.newDateComparator());
				// pendingList is emptied here; the mode constructor at the end refills it.
				this.activity.pendingList.clear();

				// Each earlier choice is found again by code in the matching new list, so the
				// selection sets hold the freshly loaded objects.
				for (int i = 0; i < this.activity.checkedCoupons.size(); i++) {
					String code = ((Order) this.activity.checkedCoupons.get(i))
							.getCode();
					if (((Order) this.activity.checkedCoupons.get(i))
							.getPaidAmount() == 0.0D) {
						for (int m = 0; m < this.activity.voucherList.size(); m++) {
							if (code.equals(((Order) this.activity.voucherList.get(m))
									.getCode())) {
								this.activity.addToSelection(
										(Order) this.activity.voucherList
												.get(m), 0);
								break;
							}
						}
					} else {
						for (int m = 0; m < this.activity.couponList.size(); m++) {
							if (code.equals(((Order) this.activity.couponList.get(m))
									.getCode())) {
								this.activity.addToSelection(
										(Order) this.activity.couponList
												.get(m), 1);
								break;
							}
						}
					}

				}

				// If the restored count differs from checkedCoupons, for example because a code is
				// no longer offered, both sets are cleared instead of keeping part of the
				// selection.
				if (this.activity.checkedCoupons.size() != this.activity.couponSet
						.size()
						+ this.activity.voucherSet.size()) {
					this.activity.couponSet.clear();
					this.activity.voucherSet.clear();
					this.activity.showToast("选中的代金优惠券状态发生变化，请重新选择！");
				}
				this.activity.updateTotal();
				// Warns that chosen coupons will be lost if the voucher choice changes, because
				// the voucher step clears couponSet on every toggle.
				if ((!this.activity.couponSet.isEmpty())
						&& (this.activity.voucherList.size() > 0)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this.activity);
					builder.setTitle(R.string.warning);
					builder.setMessage("您已经选择了优惠券，一旦修改代金券的选择，您将重新选择优惠券");
					builder.setNegativeButton("确定", null);
					builder.create().show();
				}

				// The mode constructor rebuilds pendingList and the titles, so it has to run after
				// the lists are filled.
				if (this.activity.voucherList.size() > 0)
					this.activity.selectionMode = new CouponVoucherMode(
							this.activity);
				else
					this.activity.selectionMode = new CouponUseMode(this.activity);
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(R.string.warning);
			builder.setMessage(result.getMessage());
			builder.setPositiveButton("重试", new CouponRetryListener(this));
			builder.setNegativeButton("确定", new CouponFinishListener(this));

			builder.create().show();
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Callers pass a String array, as CouponRetryListener does with a single empty string.
		return loadCoupons((String[]) arg0);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoaded((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The true argument makes the dialog cancellable, and its cancel listener ends both the
		// task and the activity.
		this.progressDialog = ProgressDialog.show(this.activity,
				this.activity.getResources().getText(R.string.wait),
				this.activity.getResources().getText(R.string.isloading),
				false, true,
				new CouponLoadCancelListener(this));
	}

}
