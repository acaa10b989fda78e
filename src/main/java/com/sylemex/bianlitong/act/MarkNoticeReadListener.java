/*
 * Click handler that stores the shown notice's id in the settings store and then finishes
 * NoticAct.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class MarkNoticeReadListener implements View.OnClickListener {
	final NoticAct activity;

	MarkNoticeReadListener(NoticAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.appData.getSettingsStore().setNotice(activity.notice.getId());
		activity.finish();
	}
}
