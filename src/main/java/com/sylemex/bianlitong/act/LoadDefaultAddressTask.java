/*
 * Runs refreshUser on the background thread and expects its data to be OrderOptions. Progress is
 * shown before the work and hidden after it. On a non-zero code nothing else happens: no message
 * is shown and no price load starts.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;

import com.sylemex.bianlitong.model.OrderOptions;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.ShippingAddress;

/**
 * Loads the default shipping address, shows it as the receiver, then starts the price load.
 */
class LoadDefaultAddressTask extends AsyncTask {
	final MakeOrderAct activity;
	LoadDefaultAddressTask(MakeOrderAct act) {
		activity = act;
	}

	protected Result queryDefaultAddress(String... value) {
		return activity.appData.getDataCache().refreshUser();
	}

	protected void showDefaultAddress(Result result) {
		super.onPostExecute(result);
		activity.hideProgress(this);
		// Only code 0 continues the chain. Replacing priceTask drops the reference to any earlier
		// price task without cancelling it.
		if (result.getCode() == 0) {
			final OrderOptions options = (OrderOptions) result.getData();
			final ShippingAddress address = options.getAddress();
			activity.showReceiver(address);
			activity.priceTask = new LoadPriceTask(activity);
			activity.priceTask.execute(new Integer[] { 100 });
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		return queryDefaultAddress((String[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDefaultAddress((Result) result);
			
		}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(this);
	}
}
