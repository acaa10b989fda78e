/*
 * Shows the act_open_bltcard_pay layout, with no views bound and no data loaded.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;

import com.sylemex.bianlitong.R;

public class OpenBltCardPaymentAct extends BaseActivity {

	@Override
	void initViews() {

	}

	@Override
	void initData() {

	}

	@Override
	protected void onCreate(Bundle icicle) {

		layoutResId = R.layout.act_open_bltcard_pay;
		super.onCreate(icicle);
	}

}
