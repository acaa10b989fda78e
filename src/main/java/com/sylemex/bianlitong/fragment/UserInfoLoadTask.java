/*
 * Loads the user's profile and bind status off the UI thread for a MyBltFragment, showing its
 * loading layout while running, then hands the profile to showUserInfo or shows the error message.
 */
package com.sylemex.bianlitong.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.UserInfo;

class UserInfoLoadTask extends AsyncTask {
	final MyBltFragment fragment;

	UserInfoLoadTask(MyBltFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	Context context;

	protected Result loadUserInfo(String... strings) {
		Result userInfoResult = fragment.app.getDataCache().loadUserInfo();
		Result isLoggedInResult = fragment.app.getDataCache().checkBinding();

		// The bind flag is copied in only when both requests succeed; otherwise the profile result
		// is returned as is.
		if (userInfoResult.getCode() == 0 && isLoggedInResult.getCode() == 0) {
			// 成功，根据绑定状态更新用户信息
			((UserInfo) userInfoResult.getData())
					.setBound(((Boolean) isLoggedInResult.getData()).booleanValue());
		}

		return userInfoResult;
	}

	protected void onUserInfoLoaded(Result result) {
		super.onPostExecute(result);
		fragment.loadingLayout.setVisibility(View.GONE);
		// The action dispatcher decides from the result code whether the result counts as success;
		// only then is getData cast to UserInfo.
		boolean success = fragment.app.getActionDispatcher().dispatch((BaseActivity) fragment.getActivity(),
				result.getCode());
		if (success) {
			UserInfo userInfo = (UserInfo) result.getData();
			fragment.showUserInfo(userInfo);
		} else {
			fragment.showToast(result.getMessage());
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadUserInfo((String[]) params);
	}

	protected void onPostExecute(Object result) {
		onUserInfoLoaded((Result) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.loadingLayout.setVisibility(View.VISIBLE);
	}
}
