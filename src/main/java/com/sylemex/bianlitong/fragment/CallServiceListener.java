/*
 * Dialog button handler for ConfigFragment that starts an ACTION_CALL intent for the fixed tel:
 * URI, placing the call directly instead of opening the dialer.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallServiceListener implements DialogInterface.OnClickListener {

	final ConfigFragment fragment;

	CallServiceListener(ConfigFragment configFragment) {
		this.fragment = configFragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent callService = new Intent(
				Intent.ACTION_CALL, Uri.parse("tel:555-0100"));
		fragment.startActivity(callService);
	}
}
