/*
 * Loads fee rules, which are the payment methods, for PublicPayAct in the background. It turns
 * them into the method spinner, the amount due and a locked form. The first execute argument picks
 * the source: 1 loads a general method list, and any other value queries by public type, company
 * id and the entered number. On success a placeholder entry heads parallel name and code lists.
 * Failures show a toast plus a dialog, and cancelling clears channelTask.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.sylemex.bianlitong.model.FeeRule;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.util.ArrayList;
import java.util.Collection;

class LoadChannelTask extends AsyncTask<Integer, Integer, Result> {

	final PublicPayAct activity;

	LoadChannelTask(final PublicPayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final Integer... params) {
		Result result = null;
		try {
			// At least one argument is required; with none, the index error is caught below and
			// the result stays null.
			if (params[0].intValue() == 1) {
				result = activity.appData.getDataCache().loadPayMethods();
			} else {// 其他
				// The entered number is sent exactly as typed, without trimming.
				result = activity.appData.getDataCache().loadPaymentMethods(activity.publicType, activity.companyId,
						activity.numberInput.getEditableText().toString());
			}
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.channelTask = null;
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		// Hidden before the result is checked, so it goes away on every outcome.
		activity.hideProgress(this);

		if (result == null) {
			activity.showToast("网络连接错误，请重新连接(获取金额)");
		} else if (result.getCode() == 0) {
			activity.feeRules.clear();
			activity.feeRules.addAll((Collection<FeeRule>) result.getData());
			activity.methodCodes = new ArrayList<String>();
			activity.methodNames = new ArrayList<String>();
			// Index 0 of both lists is a placeholder with code "0", so spinner position p maps to
			// feeRules index p - 1.
			activity.methodNames.add("请选择支付方式");
			activity.methodCodes.add("0");
			for (int i = 0; i < activity.feeRules.size(); i++) {
				activity.methodNames.add(activity.feeRules.get(i).getName());
				activity.methodCodes.add(activity.feeRules.get(i).getCode());
				// Only the first rule's amount is used, and only when it parses to nonzero: "0.00"
				// leaves amount unchanged, while "35.5" sets it to "35.5". A non-numeric amount
				// throws NumberFormatException here.
				if ((i == 0) && (Double.parseDouble(activity.feeRules.get(i).getAmount()) != 0.00d)) {
					activity.amount = activity.feeRules.get(i).getAmount();
				}
			}
			activity.methodAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
					activity.methodNames);
			activity.methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.payMethodSpinner.setAdapter(activity.methodAdapter);
			// formatAmount runs on amount whether or not the loop changed it.
			activity.mustPayText.setText(activity.formatAmount(activity.amount) + "元");
			// After rules load, the number cannot be edited or scanned again and the query button
			// gives way to the confirm layout with its pay button, so the queried number stays fixed.
			activity.numberInput.setEnabled(false);
			activity.numberInput.setInputType(InputType.TYPE_NULL);
			activity.confirmButton.setVisibility(View.GONE);
			activity.scannerButton.setVisibility(View.GONE);
			activity.confirmLayout.setVisibility(View.VISIBLE);
			final InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getSystemService may return null, so the keyboard is hidden only when a manager
			// exists.
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(activity.numberInput.getWindowToken(), 0);
			}
		} else {
			activity.showToast(result.getMessage());
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("错误警告");
			builder.setMessage(result.getMessage());
			// The listener keeps a reference to this task.
			builder.setPositiveButton("确认", new DismissDialogListener(this));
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
