/*
 * Shows a Notice read from the data cache under "NoticeObject": type "1" as text, type "2" as an
 * image with a click listener, and any other type as a toast followed by finish.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Notice;

public class NoticAct extends BaseActivity {
	
	Notice notice;
	
	TextView noticeText;
	private Button closeButton;
	ImageView noticeImage;
	
	@Override
	void initViews() {

		noticeText = (TextView)findViewById(R.id.notice_tv_text);
		closeButton = (Button)findViewById(R.id.ibtn_notic_close);
		noticeImage = (ImageView)findViewById(R.id.notice_iv_bitmap);
		
	}

	@Override
	void initData() {

		closeButton.setOnClickListener(new MarkNoticeReadListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.dialog_notice;
		super.onCreate(savedInstanceState);

		// The cache must hold a Notice here; a null makes getType throw.
		notice = (Notice)appData.getDataCache().getCache("NoticeObject");
		
		String noticeType = notice.getType();
		
		if(noticeType.equals("1")) {
			noticeText.setText(notice.getText());
			noticeImage.setVisibility(View.GONE);
			
		} else if(noticeType.equals("2")) {
			noticeText.setVisibility(View.GONE);
			noticeImage.setImageBitmap(notice.getImage());
			noticeImage.setOnClickListener(new OpenLinkListener(this));
		} 
		else {
			showToast(notice.getText());
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Stores the notice id in the settings store before closing.
			appData.getSettingsStore().setNotice(notice.getId());
			finish();
		}
		// Every key returns false, and only the back key is acted on.
		return false;
	}
}
