/*
 * Login screen. initViews binds the user and password fields, the auto-login box, the
 * forgotten-password text and the buttons. initData gives each control a listener built with this
 * activity. onActivityResult fills in the credentials returned by a screen started with request
 * code 1.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

public class LoginAct extends BaseActivity {

	EditText userEdit;
	EditText passEdit;
	Button loginButton;
	Button registerButton;
	CheckBox autoLoginBox;
	TextView forgetPassView ;
	ImageButton backButton;
	LoginTask loginTask;
	
	/**
	 * This class never reads autoLogin or state itself; they start as false and 0.
	 */
	boolean autoLogin = false;
	int state = 0;

	@Override
	void initViews() {

		loginButton = (Button) findViewById(R.id.btn_login_gotologin);
		registerButton = (Button) findViewById(R.id.btn_login_register);
		backButton = (ImageButton) findViewById(R.id.btn_login_back);
		userEdit = (EditText) findViewById(R.id.et_fgmlogin_user);
		passEdit = (EditText) findViewById(R.id.et_fgmlogin_pass);
		autoLoginBox = (CheckBox) findViewById(R.id.cb_login_autologin);
		forgetPassView = (TextView)findViewById(R.id.tv_login_forgetpass) ;
	}

	@Override
	void initData() {

		forgetPassView.setOnClickListener(new CallServiceClickListener(this));
		autoLoginBox.setOnCheckedChangeListener(new RememberCheckListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		backButton.setOnClickListener(new LoginCancelListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Handles only request code 1 with result code 1. The returned extras must hold "user" and
		// "pass", and their values overwrite both fields.
		if (requestCode == 1 && resultCode == 1) {
			Bundle bundle = data.getExtras();
			this.userEdit.setText(bundle.getString("user"));
			this.passEdit.setText(bundle.getString("pass"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// layoutResId is set before super.onCreate, the same order every layout-based screen here
		// follows.
		layoutResId = R.layout.act_login;
		super.onCreate(savedInstanceState);
	}
}
