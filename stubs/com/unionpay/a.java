/*
 * Stand-in for the UnionPay payment plug-in's starter under its obfuscated name com.unionpay.a (called by
 * PayTask as a.a(activity, PayActivity.class, null, null, tn, "00")). It is the same as UPPayAssistEx.startPayByJAR.
 */
package com.unionpay;

import android.app.Activity;

public class a {

	public static void a(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn,
			String mode) {
		UPPayAssistEx.startPayByJAR(activity, payActivity, spId, sysProvider, tn, mode);
	}
}
