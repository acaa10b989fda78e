/*
 * Background task that opens checkout with two string arguments. On the UI thread it then shows
 * the returned receiver address and chains a LoadPriceTask. A non-zero result code instead shows a
 * warning dialog whose button finishes MakeOrderAct through FinishOnClickListener. The activity's
 * progress indicator is shown before the work and hidden when the result arrives.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.OrderOptions;
import com.sylemex.bianlitong.model.Result;

class CreateOrderTask extends AsyncTask {
    final MakeOrderAct activity;

    CreateOrderTask(MakeOrderAct act) {
		activity = act;
    }

	/**
	 * Expects at least two strings, passed to openCheckout in the order given.
	 */
	protected Result submitOrder(String... value) {
		return activity.appData.getDataCache().openCheckout(value[0], value[1]);
	}

	protected void handleOrderResult(Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		if (result.getCode() == 0) {
			final OrderOptions options = (OrderOptions) result.getData();
			activity.showReceiver(options.getAddress());
			activity.priceTask = new LoadPriceTask(activity);
			// The 100 is passed to loadPrices, which does not read its arguments.
			activity.priceTask.execute(new Integer[] {100});
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.warning);
			builder.setMessage(result.getMessage());
			builder.setPositiveButton(R.string.enter, new FinishOnClickListener(this));
			builder.create();
			builder.show();
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		// execute must be given a String[] with at least two entries, or the cast or the index in
		// submitOrder fails.
		return submitOrder((String[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleOrderResult((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}
}
