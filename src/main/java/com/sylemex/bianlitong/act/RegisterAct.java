/*
 * Registration screen that hosts a RegisterCommonFgm form. When onPair is called with a phone
 * number and code, it keeps them as account and password and starts a RegisterTask with the same
 * pair.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.widget.ImageButton;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.callback.PairCallback;
import com.sylemex.bianlitong.fragment.RegisterCommonFgm;

public class RegisterAct extends BaseActivity implements PairCallback {

	String account;
	String password;
	ImageButton backButton;
	RegisterTask registerTask;

	/**
	 * Each call builds a new task because an AsyncTask can be executed only once, so a repeated
	 * submission needs a fresh instance.
	 */
	@Override
	public void onPair(String phoneNum, String authCode) {
		account = phoneNum;
		password = authCode;

		registerTask = new RegisterTask(this, this);// 新建异步任务的实例
		registerTask.execute(new String[] { phoneNum, authCode });// 开始运行异步任务
	}

	@Override
	void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_register_back);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(new RegisterCloseClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_register;
		super.onCreate(savedInstanceState);
		// A recreated screen gets its form's fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.fl_register_fgm, new RegisterCommonFgm()).commit();
	}

}
