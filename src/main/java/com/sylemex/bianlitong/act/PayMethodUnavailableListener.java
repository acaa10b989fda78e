/*
 * Handles an option that is not yet offered: it shows a short toast and re-checks getAtHomeButton,
 * so the selection falls back to that option.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.Toast;

class PayMethodUnavailableListener implements View.OnClickListener {
	final ChoosePayAndGetMethodAcy activity;

	PayMethodUnavailableListener(ChoosePayAndGetMethodAcy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Toast.makeText(this.activity, "暂未开放，尽请期待", Toast.LENGTH_SHORT).show();
		this.activity.getAtHomeButton.setChecked(true);
	}

}
