/*
 * Stand-in for the UnionPay payment plug-in's activity (com.unionpay.uppay.PayActivity), which cannot be had.
 * UnionPay is a billing service and is not rebuilt: this activity takes no payment. It returns to its caller
 * at once (setResult + finish) with the extra "pay_result" = "fail", i.e. unpaid. Only a test may make it
 * give another answer, for its next start only, through answerNextForTest.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/** The answer given when no test set one: unpaid. */
	public static final String DEFAULT_ANSWER = "fail";

	private static volatile String nextAnswer;

	/**
	 * For tests only: the next start answers with result ("success", "fail" or "cancel") instead of the
	 * default; later starts answer the default again.
	 */
	public static void answerNextForTest(String result) {
		nextAnswer = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String answer = nextAnswer;
		nextAnswer = null;
		// Answers at once with no payment screen, whereas UnionPay's plug-in takes the payment
		// before it answers pay_result.
		Intent data = new Intent();
		data.putExtra("pay_result", answer != null ? answer : DEFAULT_ANSWER);
		setResult(RESULT_OK, data);
		finish();
	}
}
