/*
 * Loads recharge amount options for PhonePayAct in the background, adds one radio button per
 * option, then chains into LoadBanksTask. A progress indicator is shown before the work and hidden
 * when a result arrives. A null result means the load threw. Only code 0 counts as success; any
 * other code shows the server message as a toast and as a dialog. Cancelling clears the activity's
 * amountTask reference.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sylemex.bianlitong.model.NameValue;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.Collection;

class LoadAmountTask extends AsyncTask<Integer, Integer, Result> {

	final PhonePayAct activity;

	LoadAmountTask(final PhonePayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final Integer... values) {
		// Stays null if the cache call throws, and onPostExecute reports null as a network error.
		Result result = null;
		try {
			result = activity.appData.getDataCache().loadRechargeIndexes();
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.amountTask = null;
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		// Hidden on every outcome, before the result is checked.
		activity.hideProgress(this);

		if (result == null) {
			activity.showToast("网络连接错误，请重新连接(获取金额)");
		} else if (result.getCode() == 0) {
			activity.radioItems.clear();
			activity.radioItems.addAll((Collection<NameValue>) result.getData());
			// The button array is sized to the new list, so button i always shows radioItems item
			// i.
			activity.channelButtons = new RadioButton[activity.radioItems.size()];
			for (int i = 0; i < activity.radioItems.size(); i++) {
				activity.channelButtons[i] = new RadioButton(activity);
				// Each button is 7/25 of the screen width, using integer math: a 1080 px screen
				// gives 7560 / 25 = 302 px.
				final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(activity.getScreenWidth() * 7
						/ 25, RelativeLayout.LayoutParams.WRAP_CONTENT);
				activity.amountGroup.addView(activity.channelButtons[i], lp);
				activity.channelButtons[i].setText(activity.radioItems.get(i).getValue() + "元");
				activity.channelButtons[i].setTextSize(18);
				// Button i gets id i + 1, so a checked id of 3 maps back to radioItems index 2.
				activity.channelButtons[i].setId(i + 1);
			}
			// Payment types load only after amounts succeed; a failed amount load never starts
			// LoadBanksTask. The 100 argument is not read by doInBackground.
			activity.banksTask = new LoadBanksTask(activity);
			activity.banksTask.execute(100);
		} else {
			activity.showToast(result.getMessage());
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("错误警告");
			builder.setMessage(result.getMessage());
			// The listener keeps a reference to this task.
			builder.setPositiveButton("确认", new AmountErrorListener(this));
			builder.create();
			builder.show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}

}
