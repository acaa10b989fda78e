/*
 * Plain-user registration form. onCreateView inflates the layout into rootView before the base
 * class looks up the views and binds the button, checkbox and agreement-text listeners, then ticks
 * the agreement box. validateInput checks the entered name and passwords and toasts the first rule
 * that fails.
 */
package com.sylemex.bianlitong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.callback.PairCallback;

/**
 * 普通用户注册界面
 */
public class RegisterCommonFgm extends BaseFragment {

	EditText userInput;
	EditText passwordConfirmInput;
	EditText passwordInput;
	Button registerButton;
	CheckBox agreeCheckBox;
	PairCallback callback;
	TextView watchText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.register_common, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		// Runs after bindListeners, so the check listener hears this change if the box starts
		// unchecked.
		agreeCheckBox.setChecked(true);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement PairCallback or this cast throws.
		callback = (PairCallback) activity;
	}

	@Override
	void initViews(View view) {
		userInput = (EditText) view.findViewById(R.id.et_register_common_user);
		passwordInput = (EditText) view
				.findViewById(R.id.et_register_common_pass);
		passwordConfirmInput = (EditText) view
				.findViewById(R.id.et_register_common_passtwo);
		registerButton = (Button) view.findViewById(R.id.btn_register);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_register_agree);
		watchText = (TextView) view.findViewById(R.id.tv_register_watch);
	}

	/**
	 * Rules in order: name required; the password message appears only when both fields are empty;
	 * then all three values must be 8 to 20 characters; last, the passwords must match. E.g. name
	 * "shopuser1" with "abcd1234" and "abcd1235" passes the length check and fails on the
	 * mismatch.
	 */
	public boolean validateInput(String userName, String pass, String passTwo) {
		if (userName == null || "".equals(userName)) {
			showToastResource(R.string.user_notnull);
			return false;
		}
		// 两次密码都为空时才提示密码不能为空
		if ((pass == null || "".equals(pass))
				&& (passTwo == null || "".equals(passTwo))) {
			showToastResource(R.string.pass_notnull);
			return false;
		}
		if (userName.length() > 20 || userName.length() < 8
				|| pass.length() > 20 || pass.length() < 8
				|| passTwo.length() > 20 || passTwo.length() < 8) {
			showToast("用户名密码不能小于8位，不能大于20位");
			return false;
		}
		if (!pass.equals(passTwo)) {
			showToastResource(R.string.pass_notequals);
			return false;
		}
		return true;
	}

	@Override
	void bindListeners(View view) {
		registerButton.setOnClickListener(new RegisterClickListener(this));
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(
				this));
		watchText.setOnClickListener(new AgreementClickListener(this));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
