package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

import com.sylemex.bianlitong.view.InfoDialog;

class TimeRangeDialogListener implements DialogInterface.OnClickListener {
	final ShowTimeRangeListener task;

	TimeRangeDialogListener(ShowTimeRangeListener showTask) {
		task = showTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.showToast("您已经选择了: " + task.activity.dateOptions[which]);
		// The last option, or any out-of-range index, opens the custom time dialog. Otherwise the
		// index shifts by one, so option 0 becomes range 1.
		if (which < 0 || which >= task.activity.dateOptions.length-1) {
			new InfoDialog(task.activity,"选择时间","",task.activity.StartTime + "_" + task.activity.EndTime,2).show();
		} else {
			task.activity.setDateRange(which + 1);
		}
		dialog.dismiss();
	}
}
