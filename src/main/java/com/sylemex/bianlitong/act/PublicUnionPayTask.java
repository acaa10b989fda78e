/*
 * Fetches a UnionPay transaction number for a PublicPayAct order, then opens the UnionPay payment
 * screen with it. A cancelable progress dialog covers the request, and cancelling the dialog
 * cancels this task. Code 0 starts payment; any other code shows the server message in a warning
 * dialog.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

class PublicUnionPayTask extends AsyncTask<String, Integer, Result> {

	final PublicPayAct activity;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it is always set before use.
	 */
	ProgressDialog progressDialog;

	PublicUnionPayTask(final PublicPayAct activity) {
		this.activity = activity;
	}

	@Override
	protected Result doInBackground(final String... params) {
		// params[0] is the order number from SubmitPublicPayTask. There is no try/catch here, so
		// the result comes straight from the cache call.
		return activity.appData.getDataCache().loadPaySequence(params[0]);
	}

	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (result.getCode() == 0) {
			final String transacNo = (String) result.getData();
			// The server data is cast to String and passed to the UnionPay SDK as the transaction
			// number.
			UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, transacNo, "00");
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.warning);
			builder.setMessage(result.getMessage());
			builder.setPositiveButton(R.string.enter, null);
			builder.create().show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Not indeterminate and cancelable, so a back press fires the cancel listener.
		progressDialog = ProgressDialog.show(activity, "请稍候", "努力加载中", false, true,
				new PublicUnionPayCancelListener(this));
	}

}
