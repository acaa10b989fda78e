/*
 * Confirm-button listener of the order summary dialog. It rechecks the payment selection and, if
 * one exists, starts SubmitPublicPayTask and stores it in the activity's payTask.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class SubmitPublicPayListener implements DialogInterface.OnClickListener {

	final ConfirmPayClickListener confirmListener;

	SubmitPublicPayListener(final ConfirmPayClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (confirmListener.activity.isPaymentMethodSelected()) {
			confirmListener.activity.payTask = new SubmitPublicPayTask(confirmListener.activity);
			// The empty string argument is not read by SubmitPublicPayTask.
			confirmListener.activity.payTask.execute("");
		} else {
			confirmListener.activity.showToast("充值方式未选择！");
		}
	}
}
