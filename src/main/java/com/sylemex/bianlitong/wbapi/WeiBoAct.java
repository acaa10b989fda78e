/*
 * Shares a web page through the Weibo SDK and shows a waiting screen until a response arrives. The
 * page comes from the launching intent's extras: ShareUrl, name, description and Bitmap. onCreate
 * builds shareApi and, on a first start, calls startShare, which leads to shareWebpage and one of
 * the two send methods. onNewIntent hands each later intent to shareApi with this activity as
 * handler, and responses reach the override a(e). Every path through a(e) ends the activity.
 */
package com.sylemex.bianlitong.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.util2.Logger;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.h;
import com.sina.weibo.sdk.api.a.i;
import com.sina.weibo.sdk.api.a.j;
import com.sina.weibo.sdk.api.a.l;
import com.sina.weibo.sdk.api.a.r;
import com.sina.weibo.sdk.b.c;

public class WeiBoAct extends Activity implements h {

	/**
	 * Set in onCreate before anything else uses it, so onNewIntent, startShare and the send
	 * methods all depend on onCreate having run.
	 */
	private i shareApi=null;

	Button closeButton;
	TextView statusText;
	ProgressBar progressBar;

	/**
	 * Activity初始化方法
	 * @param savedInstanceState 保存状态Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_callback);
		
		this.statusText=(TextView) findViewById(R.id.tv_shareCB_text);
		this.closeButton=(Button) findViewById(R.id.btn_shareCB_close);
		this.progressBar=(ProgressBar) findViewById(R.id.pb_shareCB_wait);
		this.shareApi=r.a(this, "YOUR_WEIBO_APP_KEY");
		
		// When shareApi.a() returns false, a WeiBoDownloadCancelCallback is passed in; if invoked,
		// it shows a toast and finishes this activity.
		if(!this.shareApi.a()){
			this.shareApi.a(new WeiBoDownloadCancelCallback(this));
		}
		// Only a recreated activity passes its intent to shareApi here; a first start goes to
		// startShare below instead.
		if(savedInstanceState!=null){
			this.shareApi.a(WeiBoAct.this.getIntent(), WeiBoAct.this);
		}
		this.statusText.setVisibility(View.VISIBLE);
		this.statusText.setText("分享中请稍候");
		Bundle bundle=this.getIntent().getExtras();
		// Nothing is shared without a "ShareUrl" extra, and the status text keeps the waiting
		// message. A recreated activity has already sent its share.
		if(savedInstanceState==null && bundle!=null && bundle.containsKey("ShareUrl"))
			startShare(bundle);
	}

	/**
	 * Activity获取新Intent时的回调方法
	 * @param intent 最新的Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent() still returns the launching intent, because setIntent is not called, so only
		// the argument carries the returning data.
		super.onNewIntent(intent);
		// 接收微博客户端返回的消息
		this.shareApi.a(intent, this);
	}

	/**
	 * Activity暂停时的回调方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 分享网页的入口方法
	 */
	private void shareWebpage(final Bundle bundle){
		// If shareApi.b() is false, only the unsupported-API toast appears; the waiting text stays
		// shown and the progress bar stays hidden.
		if(this.shareApi.b()){
			// The request type depends on shareApi.c(): e.g. 10351 takes the multi-message path
			// and 10350 the single-message one.
			if(this.shareApi.c()>=10351)
				this.sendMultiMessage(bundle);
			else
				this.sendSingleMessage(bundle);
			this.progressBar.setVisibility(View.VISIBLE);
			this.closeButton.setVisibility(View.GONE);
		}else{
			Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 以多消息格式发送分享消息
	 */
	private void sendMultiMessage(Bundle bundle) {
		// The page object is filled the same way as in sendSingleMessage; here it goes into field
		// c of an api.i message, wrapped in an l request whose a field is the current time in
		// milliseconds.
		com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
		WebpageObject webpageObject = new WebpageObject();
        Bitmap bmp = bundle.getParcelable("Bitmap");
		webpageObject.c= c.a();
		webpageObject.d=bundle.getString("name");
		webpageObject.e=bundle.getString("description");
		webpageObject.a(bmp);
		webpageObject.a_3=bundle.getString("ShareUrl");
		webpageObject.g="Webpage 默认文案";
		weiboMessage.c = webpageObject;
		l request = new l();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weiboMessage;
		shareApi.a(request);
	}

	/**
	 * 发送一条分享消息
	 */
	private void sendSingleMessage(Bundle bundle) {

		// 1. 初始化微博的分享消息
		com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

		WebpageObject webpageObject = new WebpageObject();
		Bitmap bmp = bundle.getParcelable("Bitmap");
		webpageObject.c= c.a();
		webpageObject.d=bundle.getString("name");
		webpageObject.e=bundle.getString("description");
		webpageObject.a(bmp);
		webpageObject.a_3=bundle.getString("ShareUrl");
		webpageObject.g="Webpage 默认文案";
		weiboMessage.a_3 = webpageObject;

		// 2. 初始化从第三方到微博的消息请求
		j request = new j();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weiboMessage;
		// 3. 发送请求消息到微博，唤起微博分享界面
		shareApi.a(request);
	}
	

	/**
	 * Only when shareApi.a(true) returns true are shareApi.d() and shareWebpage called, in that
	 * order; otherwise nothing is sent.
	 */
	public void startShare(final Bundle bundle){
		try {
			if(this.shareApi.a(true)){
				this.shareApi.d();
				this.shareWebpage(bundle);
			}
		} catch (com.sina.weibo.sdk.a.b exception) {
			// An SDK exception from these calls is logged and its message shown in a long toast,
			// and the activity stays open.
			Logger.logThrowable(exception);
			Toast.makeText(this,exception.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 接收微博客户端返回的响应数据。
	 * @param baseResp
	 * 			微博响应数据对象
	 */
	@Override
	public void a(e baseResp) {
		this.progressBar.setVisibility(View.GONE);

		WeiBoCloseClickListener closeListener=new WeiBoCloseClickListener(this);
		// Codes 0, 1 and 2 set the matching status text and toast; for code 2 the response's c
		// field follows "Error Message: ". Any other code shows nothing.
		switch (baseResp.b) {
		// Code 0 returns right after finish(), so the close listener below is never attached for
		// it.
		case 0:
			this.statusText.setText(R.string.weibosdk_demo_toast_share_success);
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
			finish();
			return;
		case 1:
			this.statusText.setText(R.string.weibosdk_demo_toast_share_canceled);
			Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
			finish();
			break;
		case 2:
			this.statusText.setText(R.string.weibosdk_demo_toast_share_failed);
			Toast.makeText(this, 
					getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.c, 
					Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			break;
		}
		// Reached for codes 1, 2 and any other code; finish() runs here again for 1 and 2, which
		// already called it.
		this.closeButton.setOnClickListener(closeListener);
		finish();
	}
}
