/*
 * Re-filters OrderListAct's orders each time the spinner selection changes, passing the stored
 * start time, end time and pay status unchanged. When nothing is selected, nothing happens and the
 * last filter stays.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.AdapterView;

class PayTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final OrderListAct activity;

	PayTypeSelectListener(OrderListAct act) {
		activity = act;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position becomes the pay type string, so reordering the spinner changes the type
		// passed to filterOrders.
		activity.payType = position + "";
		activity.filterOrders(activity.startTime, activity.endTime, activity.payType, activity.payStatus);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
