/*
 * Shares a web page to WeChat and shows the result. onCreate builds wxApi and shows a closing
 * dialog if wxApi.a() or wxApi.b() returns false. Otherwise it looks up the views, hands the start
 * intent to wxApi and calls handleShareIntent. handleShareIntent turns the extras ShareUrl, name,
 * description, Bitmap and isFriend into a j request. Responses reach a(b), which shows a result
 * string and finishes; a pause also finishes the activity.
 */
package com.sylemex.bianlitong.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.tencent.mm.sdk.b.c;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

public class WXEntryActivity extends Activity implements f {

	private e wxApi =null;

	Button closeButton;
	TextView statusText;
	ProgressBar progressBar;

	/**
	 * Appends the current millisecond count to type, e.g. "webpage" followed by the digits; a null
	 * type gives only the digits.
	 */
	private String makeTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private void handleShareIntent(Intent newIntent){
		boolean isFriend=newIntent.getBooleanExtra("isFriend", false);
		Bundle bundle=newIntent.getExtras();
		// Intents without a ShareUrl extra send nothing and leave the views alone, so onNewIntent
		// can pass every intent here.
		if(bundle==null||!bundle.containsKey("ShareUrl"))return;
		this.progressBar.setVisibility(View.VISIBLE);
		this.closeButton.setVisibility(View.GONE);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = bundle.getString("ShareUrl");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bundle.getString("name");
		msg.description = bundle.getString("description");
		Bitmap thumb = bundle.getParcelable("Bitmap");
		msg.thumbData = c.a(thumb, true);

		j req = new j();
		req.a_3 = this.makeTransaction("webpage");
		req.b = msg;
		// req.c is 1 when the isFriend extra is true, and 0 when it is false or absent.
		req.c = isFriend?1:0;
		this.wxApi.a(req);
	}
	
	/**
	 * Activity初始化方法
	 * @param savedInstanceState 保存状态Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_callback);
		this.wxApi =n.a(this, "YOUR_WECHAT_APP_ID", true);
		
		// In both failure branches the views are never looked up; handleShareIntent and a(b) use
		// them, so both rely on the third branch having run.
		if(!this.wxApi.a()){//未安装微信
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("分享失败");
			builder.setMessage("您还未安装微信，无法分享");
			builder.setPositiveButton("确定",new WXNotInstalledDialogListener(WXEntryActivity.this));
			builder.create();
			builder.show();
		}else if(!this.wxApi.b()){//当前微信版本不支持分享api
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("分享失败");
			builder.setMessage("您安装的微信不支持分享，无法分享");
			builder.setPositiveButton("确定",new WXNotSupportedDialogListener(WXEntryActivity.this));
			builder.create();
			builder.show();
		}else{
			this.wxApi.a("YOUR_WECHAT_APP_ID");
			
			this.statusText=(TextView) findViewById(R.id.tv_shareCB_text);
			this.closeButton=(Button) findViewById(R.id.btn_shareCB_close);
			this.progressBar=(ProgressBar) findViewById(R.id.pb_shareCB_wait);
			
			// onCreate hands the intent to wxApi before building the share request, while
			// onNewIntent does it the other way round.
			this.wxApi.a(this.getIntent(), this);
			this.statusText.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
			this.statusText.setText("分享中请稍候");
			this.handleShareIntent(this.getIntent());
		}
	}
	
	/**
	 * Activity获取新Intent时的回调方法
	 * @param newIntent 最新的Intent
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		this.handleShareIntent(newIntent);
		this.wxApi.a(newIntent, this);
	}

	/**
	 * Activity暂停时的回调方法
     */
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause finishes the activity, so it does not stay behind once another screen takes
		// the foreground.
		finish();
	}
	
	@Override
	public void a(com.tencent.mm.sdk.openapi.a req) {
		//微信端发来的请求，不做处理
	}

	@Override
	public void a(com.tencent.mm.sdk.openapi.b resp) {
		this.progressBar.setVisibility(View.GONE);
		int result = 0;

		// Codes 0, -2 and -4 map to the success, cancel and deny strings, and any other code, e.g.
		// -1, to the unknown string; the same id feeds the status text and the toast.
		switch (resp.a) {
		case 0:
			result = R.string.errcode_success;
			break;
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		this.statusText.setText(result);
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
