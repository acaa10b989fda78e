/*
 * Starts a card payment when the submit button is clicked. It reads the payment password and auth
 * code from the owning BltCardPayAct and hands them to a BltCardPayTask.
 */
package com.sylemex.bianlitong.act;

import android.view.View;

class CardPaySubmitListener implements View.OnClickListener {
	final BltCardPayAct activity; 
	
	CardPaySubmitListener(BltCardPayAct act) {
		super();
		activity = act;
	}

	public void onClick(View v) {
		String payPass = activity.payPassEdit.getText().toString().trim();
		String authCode = activity.authCodeEdit.getText().toString().trim();
		// If either field is blank after trimming, the click ends silently and the button stays
		// enabled.
		if (payPass.equals("") || authCode.equals("")) {
			return;
		}
		// The button is disabled before the task starts, so repeated taps cannot launch a second
		// payment task.
		activity.commitButton.setEnabled(false);
		activity.payTask = new BltCardPayTask(activity);
		// The task receives four strings in this fixed order: order number, selected card ID,
		// password, auth code.
		activity.payTask.execute(new String[] { activity.orderNo,
				activity.selectedCardId, payPass, authCode });
	}
}
