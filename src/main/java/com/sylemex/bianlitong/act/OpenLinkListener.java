package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkListener implements View.OnClickListener {
    final NoticAct activity;

	OpenLinkListener(NoticAct act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// An empty URL does nothing. The intent names the stock browser component; without that
		// package any browser opens the link.
		if (!activity.notice.getUrl().equals("")) {
			 final Intent intent = new Intent(Intent.ACTION_VIEW,
			 Uri.parse(activity.notice.getUrl()));
			 intent.setClassName("com.android.browser",
			 "com.android.browser.BrowserActivity");
			if (activity.getPackageManager().resolveActivity(intent, 0) == null)
				intent.setComponent(null);
			activity.startActivity(intent);
		}		
	}

}
