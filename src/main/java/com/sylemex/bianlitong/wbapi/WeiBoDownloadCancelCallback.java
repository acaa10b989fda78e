/*
 * Callback passed to the Weibo SDK object in WeiBoAct.onCreate; its a() shows a short toast and
 * then finishes the activity.
 */
package com.sylemex.bianlitong.wbapi;

import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sina.weibo.sdk.api.a.f;

class WeiBoDownloadCancelCallback implements f {

	private final WeiBoAct activity;

	WeiBoDownloadCancelCallback(WeiBoAct act){
		this.activity = act;
	}
	@Override
	public void a() {
		Toast.makeText(activity, R.string.weibosdk_demo_cancel_download_weibo, Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
