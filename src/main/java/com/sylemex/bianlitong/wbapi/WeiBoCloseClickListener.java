/*
 * Close-button handler that finishes WeiBoAct; a(e) attaches it for every response code except 0.
 */
package com.sylemex.bianlitong.wbapi;

import android.view.View;

class WeiBoCloseClickListener implements View.OnClickListener {

	private final WeiBoAct activity;

	WeiBoCloseClickListener(WeiBoAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
