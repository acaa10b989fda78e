/*
 * Opens the bind-user screen for a MyBltFragment with request code 5, which that fragment's
 * onActivityResult answers by reloading the user info.
 */
package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.view.View;

import com.sylemex.bianlitong.act.BindUser2FastAct;

class BindUserClickListener implements View.OnClickListener {
	BindUserClickListener(MyBltFragment fragment) {
		this.fragment=fragment;
	}
	final MyBltFragment fragment;
	
	@Override
	public void onClick(View v){
		Intent intent=new Intent(fragment.getActivity(),BindUser2FastAct.class);
		fragment.startActivityForResult(intent,5);
	}
}
