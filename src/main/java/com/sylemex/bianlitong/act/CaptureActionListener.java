/*
 * Handles clicks on the capture screen. Action 1 returns the result text as the extra
 * "publicNumber" with RESULT_OK. Action 2 just closes the screen.
 */
package com.sylemex.bianlitong.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CaptureActionListener implements View.OnClickListener {
	final CaptureActivity activity;

	private int action;

	CaptureActionListener(CaptureActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		// Any action other than 1 or 2 does nothing.
		switch (action) {
		case 1:
			Intent intent = new Intent();
			intent.putExtra("publicNumber", activity.resultView.getText());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 2:
			activity.finish();
			break;
		}

	};

}
