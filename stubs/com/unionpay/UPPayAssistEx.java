/*
 * Stand-in for the UnionPay payment plug-in's starter (com.unionpay.UPPayAssistEx), which cannot be had.
 * UnionPay is a billing service and is not rebuilt here: this starts the stand-in PayActivity for result with
 * the transaction number, and PayActivity answers unpaid (see there). The callers (PhonePayAct, PublicPayAct,
 * ChoosePayOnlineAct) read the answer in onActivityResult under request code 10, extra "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	/** Request code under which the payment answer comes back to the calling activity. */
	public static final int REQUEST_CODE = 10;

	/**
	 * Starts the payment activity payActivity for result (REQUEST_CODE) with the transaction number tn.
	 */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
