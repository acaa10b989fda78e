package com.sylemex.bianlitong.act;

import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.VoucherInfo;
import com.sylemex.bianlitong.util2.Logger;

import java.util.ArrayList;

class LoadVoucherTask extends AsyncTask {
	final MakeOrderAct activity;

	LoadVoucherTask(MakeOrderAct act) {
		activity = act;
	}

	/**
	 * Returns null without a network call when there is no order form or its session id is blank.
	 * Those cases then show the same toast as a failed request.
	 */
	protected Result queryVoucher(String... value) {
		Result result = null;
		if (activity.appData.getSessionInfo() != null
				&& activity.appData.getSessionInfo().getSessionId() != null
				&& activity.appData.getSessionInfo().getSessionId().trim().length() != 0) {
			try {
				final String userId = activity.appData.getSessionInfo().getSessionId();
				result = activity.appData.getDataCache().loadCouponUsage(userId);
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
		return result;
	}

	protected void showVoucher(Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		if (result == null) {
			activity.showToast("网络连接错误(实体券)");
		} else {
			if (result.getCode() == 0) {
				final ArrayList<VoucherInfo> list = (ArrayList<VoucherInfo>) result.getData();
				VoucherInfo voucher = list.isEmpty() ? null : list.get(0);
				// Only the first entry is read. The section shows when it is enabled ("Yes") and
				// has a max count, which must parse as an int; an empty list hides it.
				if (voucher != null && voucher.getEnabled().equals("Yes") && voucher.getMaxCount() != null) {
					System.out.println("====获取实体券====");
					activity.realityCouponsLayout.setVisibility(View.VISIBLE);
					activity.maxCouponsCount = Integer.parseInt(voucher.getMaxCount());
					// canPayOnline is set only in this branch; when vouchers are disabled it keeps
					// its earlier value.
					if (voucher.getOnlinePay().equals("Yes")) {
						activity.canPayOnline = true;
						activity.realityCouponSupportText.setVisibility(View.GONE);
					} else {
						activity.canPayOnline = false;
						activity.realityCouponSupportText.setVisibility(View.VISIBLE);
					}
				} else {
					activity.realityCouponsLayout.setVisibility(View.GONE);
				}
			} else {
				activity.showToast(result.getMessage());
			}
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		return queryVoucher((String[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		showVoucher((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}

}
