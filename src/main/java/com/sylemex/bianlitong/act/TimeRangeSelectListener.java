/*
 * Spinner version of the time-range choice for OrderListAct.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.AdapterView;

import com.sylemex.bianlitong.view.InfoDialog;

class TimeRangeSelectListener implements AdapterView.OnItemSelectedListener {
	final OrderListAct activity;

	TimeRangeSelectListener(OrderListAct act) {
		activity = act;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The last entry opens InfoDialog prefilled with "start_end". Any earlier position p calls
		// setDateRange(p + 1), so with four options, positions 0 to 2 give ranges 1 to 3.
		if (position < 0 || position >= activity.dateOptions.length - 1) {
			new InfoDialog(activity, "选择时间", "", activity.startTime + "_"
					+ activity.endTime, 2).show();
		} else {
			activity.setDateRange(position + 1);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
