/*
 * Background task that loads the shipping address list and refreshes AddressListAct's adapter with
 * it. A cancelable progress dialog opens in onPreExecute and closes when the result arrives. The
 * app's action dispatcher decides from the result code whether the list is shown. Otherwise the
 * empty view and the message appear, and code 12 also ends the screen with result 12.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.ShippingAddress;

import java.util.ArrayList;

class LoadAddressListTask extends AsyncTask {
    final AddressListAct activity;
    /**
     * Created in onPreExecute and dismissed in showAddressList, so it is null until the task
     * starts.
     */
    ProgressDialog progressDialog;
    Context context;

    LoadAddressListTask(AddressListAct act, Context ctx) {
		activity = act;
		context = ctx;
	}

	protected Result queryAddressList(String... value) {
		// The string arguments are not read.
		return activity.appData.getDataCache().loadAddressList();
	}

	protected void showAddressList(Result result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		if (activity.appData.getActionDispatcher().dispatch(activity, result.getCode())) {
			activity.goneDefaultLayout(activity.emptyView);
			activity.addressList = (ArrayList<ShippingAddress>) result.getData();
			// Clearing before adding keeps entries from an earlier load out of the adapter.
			activity.adapter.clear();
			activity.adapter.addItems(activity.addressList);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.showNullView(activity.emptyView, R.drawable.default_favorite, R.string.address_nulltext);
			activity.adapter.clear();
			activity.showToast(result.getMessage());
			if (result.getCode() == 12) {
				activity.setResult(12);
				activity.finish();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... values) {
		return queryAddressList((String[]) values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		showAddressList((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is cancelable; AddressListLoadCancelListener receives the cancel for this task.
		progressDialog = ProgressDialog.show(context,
				context.getText(R.string.wait),
				context.getString(R.string.isloading), false, true,
				new AddressListLoadCancelListener(this));
	}
}
