/*
 * Handles a choice in the time-range dialog: it toasts the selected label, then applies the
 * choice.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

import com.sylemex.bianlitong.view.InfoDialog;

class TimeRangeDialogListener implements DialogInterface.OnClickListener {
	final ShowTimeRangeListener listener;

	TimeRangeDialogListener(ShowTimeRangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.activity.showToast("您已经选择了: " + listener.activity.dateOptions[which]);
		// The last option, or an out-of-range index, opens InfoDialog with the current start_end
		// range. Otherwise option i maps to setDateRange(i + 1), so the first option gives 1.
		if (which < 0 || which >= listener.activity.dateOptions.length-1) {
			new InfoDialog(listener.activity,"选择时间","",listener.activity.startTime + "_" + listener.activity.endTime,2).show();
		} else {
			listener.activity.setDateRange(which + 1);
		}
		dialog.dismiss();
	}
}
