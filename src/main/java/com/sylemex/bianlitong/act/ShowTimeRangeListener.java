package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.view.View;

class ShowTimeRangeListener implements View.OnClickListener {
	final OrderListAct activity;
	
	ShowTimeRangeListener(OrderListAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Pay-order screens, marked by either extras key, pick a range from a dialog; other
		// screens (the on-sale list, which has no time range) reload the fragment's list.
		if (activity.extras != null && (activity.extras.containsKey("PayDigitalOrder") || activity.extras.containsKey("PayPublicOrder"))) {
			new AlertDialog.Builder(activity).setTitle("选择时间段").setItems(activity.dateOptions,
					new TimeRangeDialogListener(this)).show();
		} else {
			activity.onsaleFragment.reloadOnSaleGoods();
		}
	}

}
