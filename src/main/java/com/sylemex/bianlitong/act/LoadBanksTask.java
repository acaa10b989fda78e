/*
 * Loads recharge payment types for PhonePayAct in the background; LoadAmountTask starts it after
 * amounts load. The name of each returned BankInfo fills the payment spinner, and the activity
 * becomes the spinner's selection listener. A progress indicator brackets the work, a null result
 * means the load threw, and a nonzero code shows the server message. Cancelling clears banksTask.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.sylemex.bianlitong.model.BankInfo;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.ArrayList;
import java.util.Collection;

class LoadBanksTask extends AsyncTask<Integer, Integer, Result> {

	final PhonePayAct activity;

	LoadBanksTask(final PhonePayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final Integer... levels) {
		// Stays null when the cache call throws.
		Result result = null;
		try {
			result = activity.appData.getDataCache().loadRechargePayTypes();
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.banksTask = null;
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);

		if (result == null) {
			activity.showToast("网络连接错误，请重新连接（支付方式）");
		} else if (result.getCode() == 0) {
			activity.spinnerItems.clear();
			activity.spinnerItems.addAll((Collection<BankInfo>) result.getData());
			// Rebuilt on each success in the same order as spinnerItems, so spinner position i
			// refers to spinnerItems.get(i).
			activity.bankList = new ArrayList<String>();
			for (int i = 0; i < activity.spinnerItems.size(); i++) {
				activity.bankList.add(activity.spinnerItems.get(i).getName());
			}
			activity.payMethodAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item,
					activity.bankList);
			activity.payMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.payMethodSpinner.setAdapter(activity.payMethodAdapter);
			// Set after the adapter, so the activity receives selection callbacks for this list.
			activity.payMethodSpinner.setOnItemSelectedListener(activity);
			// With no entries there is nothing to pick, so the spinner is disabled; a non-empty
			// list does not re-enable it here.
			if (activity.bankList.size() == 0) {
				activity.payMethodSpinner.setEnabled(false);
			}
		} else {
			activity.showToast(result.getMessage());
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}

}
