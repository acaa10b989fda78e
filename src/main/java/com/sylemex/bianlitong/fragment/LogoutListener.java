/*
 * Dialog button handler that logs the user out through the application object of the
 * ConfigFragment it was built with.
 */
package com.sylemex.bianlitong.fragment;

import android.content.DialogInterface;

class LogoutListener implements DialogInterface.OnClickListener {

	final ConfigFragment fragment;

	LogoutListener(ConfigFragment configFragment) {
		this.fragment = configFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.app.logout();
	}
}
