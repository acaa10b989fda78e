/*
 * Watches the phone input: when the text reaches 11 characters, it hides the soft keyboard and
 * calls PhonePayAct.startPayment().
 */
package com.sylemex.bianlitong.act;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class PhoneNumberWatcher implements TextWatcher {
	private CharSequence text;
	final PhonePayAct activity;
	
	PhoneNumberWatcher(PhonePayAct act) {
		activity = act;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		activity.inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// text is set in onTextChanged, which the framework calls before afterTextChanged. Each
		// edit that leaves exactly 11 characters calls startPayment again.
		if(text.length() == 11){
			activity.inputManager.hideSoftInputFromWindow(activity.phoneInput.getWindowToken(), 0);
			activity.startPayment();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

}
