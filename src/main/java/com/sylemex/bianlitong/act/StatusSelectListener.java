/*
 * Spinner handler that stores the selected position as a string pay status, so position 2 becomes
 * "2", and refilters orders with the current time range and pay type.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.AdapterView;

class StatusSelectListener implements AdapterView.OnItemSelectedListener {
	final OrderListAct activity;

	StatusSelectListener(OrderListAct act) {
		activity = act;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.payStatus = position + "";
		activity.filterOrders(activity.startTime, activity.endTime, activity.payType, activity.payStatus);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
