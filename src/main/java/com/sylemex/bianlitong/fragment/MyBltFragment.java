/*
 * Drives the account screen: it switches between the logged-out and logged-in layouts, loads and
 * shows the user's profile, and routes taps on its entries to other screens. onResult does the
 * switching; it runs once at view creation with AppData.isLoggedIn() and again whenever
 * LoginReceiver reports a change, since the fragment is a listener from onAttach to onDestroy.
 * Each logged-in switch, refresh tap or return from the bind screen starts a new UserInfoLoadTask,
 * which toggles loadingLayout and calls back into showUserInfo. Taps on entries other than refresh
 * and login reach their screens only while logged in.
 */
package com.sylemex.bianlitong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.AddressListAct;
import com.sylemex.bianlitong.act.BltCardManageAct;
import com.sylemex.bianlitong.act.CollectListAct;
import com.sylemex.bianlitong.act.CouponsListAct;
import com.sylemex.bianlitong.act.HistoryListAct;
import com.sylemex.bianlitong.act.LoginAct;
import com.sylemex.bianlitong.act.OrderListAct;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.callback.BooleanCallback;
import com.sylemex.bianlitong.model.UserInfo;
import com.sylemex.bianlitong.receiver.LoginReceiver;

public class MyBltFragment extends BaseFragment implements View.OnClickListener,
		BooleanCallback {
	/**
	 * Holds only the latest load task; each new load replaces the reference without touching the
	 * one before.
	 */
	UserInfoLoadTask userInfoTask;
	TextView nameText;
	TextView phoneText;
	TextView emailText;
	TextView timeText;
	TextView bindStatusText;
	TextView bindUserText;
	RelativeLayout beforeLoginLayout;
	RelativeLayout afterLoginLayout;
	RelativeLayout loadingLayout;
	RelativeLayout myOrderLayout;
	RelativeLayout payOrderLayout;
	RelativeLayout payDigitalOrderLayout;
	RelativeLayout payPublicOrderLayout;
	RelativeLayout myAddressLayout;
	RelativeLayout myCollectLayout;
	RelativeLayout myHistoryLayout;
	RelativeLayout myCouponsLayout;
	RelativeLayout cardManageLayout;
	Button loginButton;
	ImageButton refreshButton;
	Button debugTestButton;
	
	@Override
	void initViews(View view){
		nameText = (TextView) view.findViewById(R.id.tv_blt_name);
		phoneText = (TextView) view.findViewById(R.id.tv_blt_phone);
		emailText = (TextView) view.findViewById(R.id.tv_blt_email);
		timeText = (TextView) view.findViewById(R.id.tv_blt_time);
		bindStatusText = (TextView) view.findViewById(R.id.tv_blt_isBind);
		myOrderLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_myorder);
		payOrderLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_payOrder);
		payDigitalOrderLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_payDigitalOrder);
		payPublicOrderLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_payPublicOrder);
		myAddressLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_myaddress);
		myCollectLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_mycollect);
		myHistoryLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_myhistory);
		beforeLoginLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_brforelogin);
		afterLoginLayout = (RelativeLayout) view
				.findViewById(R.id.rl_blt_afterlogin);
		cardManageLayout = (RelativeLayout) view.findViewById(R.id.rl_blt_CardManage);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_blt_loading);
		loginButton = (Button) view.findViewById(R.id.btn_blt_login);
		bindUserText = (TextView) view.findViewById(R.id.tv_blt_bindUser);
		myCouponsLayout = (RelativeLayout) view.findViewById(R.id.rl_blt_myCoupons);
		refreshButton = (ImageButton) view.findViewById(R.id.btn_blt_refresh);
		debugTestButton=(Button)view.findViewById(R.id.btn_blt_debugTest);
	}
	
	/**
	 * Called by UserInfoLoadTask on the UI thread once the result has passed the action
	 * dispatcher; userInfo is dereferenced, so it must be non-null.
	 */
	void showUserInfo(UserInfo userInfo) {
		nameText.setText(userInfo.getLoginName());
		phoneText.setText(userInfo.getCellPhone());
		emailText.setText(userInfo.getEmail());
		timeText.setText(userInfo.getRegisterTime());
		// UserInfo.isBound holds the bind status that UserInfoLoadTask copies in from
		// checkBinding. The bind label is clickable only while unbound.
		if(userInfo.isBound()) {
			bindUserText.setText("已经绑定");
			bindUserText.setClickable(false);
			bindUserText.setTextColor(getResources().getColor(R.color.text_blue));
		} else {
			bindUserText.setText("前往绑定");
			bindUserText.setClickable(true);
			bindUserText.setTextColor(getResources().getColor(R.color.text_price_red));
		}
	}
	
	/**
	 * The fragment itself handles every tap except the bind label and the debug button, which get
	 * their own listener objects, so their ids never reach onClick.
	 */
	@Override
	void bindListeners(View view){
		refreshButton.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		payDigitalOrderLayout.setOnClickListener(this);
		payPublicOrderLayout.setOnClickListener(this);
		myAddressLayout.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		myHistoryLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		payOrderLayout.setOnClickListener(this);
		myCouponsLayout.setOnClickListener(this);
		cardManageLayout.setOnClickListener(this);
		bindUserText.setOnClickListener(new BindUserClickListener(this));
		debugTestButton.setOnClickListener(new CardManageClickListener(this));
	}
	
	/**
	 * rootView is assigned before super.onCreateView and the view fields are read right after it,
	 * so this order must hold; loadingLayout starts hidden, then onResult picks the layout and may
	 * start a load. The debug button is always hidden here.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		rootView = layoutInflater.inflate(R.layout.fgm_mybly, viewGroup, false);
		super.onCreateView(layoutInflater, viewGroup, bundle);
		loadingLayout.setVisibility(View.GONE);
		this.onResult(AppData.isLoggedIn());
		debugTestButton.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 is the one BindUserClickListener uses; the profile is reloaded whatever
		// the result code, so the bind label shows the server's state even if the user backed out.
		if(requestCode == 5) {
			userInfoTask = new UserInfoLoadTask(this, getActivity());
			userInfoTask.execute(new String[]{""});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with removeListener in onDestroy so broadcasts stop reaching onResult once the
		// fragment is gone.
		LoginReceiver.addListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginReceiver.removeListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Refresh and login are checked before the login test, so they work in either state.
		if (view.getId() == R.id.btn_blt_refresh) {
			userInfoTask = new UserInfoLoadTask(this, getActivity());
			userInfoTask.execute(new String[]{""});
		} else if (view.getId() == R.id.btn_blt_login) {
			intent = new Intent(getActivity(), LoginAct.class);
			startActivity(intent);
		} else if (AppData.isLoggedIn()) {
			switch (view.getId()) {
				case R.id.rl_blt_myorder:
					intent = new Intent(getActivity(), OrderListAct.class);
					break;
				case R.id.rl_blt_payOrder:
					intent = new Intent(getActivity(), OrderListAct.class);
					intent.putExtra("Payorder", "Payorder");
					break;
				case R.id.rl_blt_payDigitalOrder:
					intent = new Intent(getActivity(), OrderListAct.class);
					intent.putExtra("PayDigitalOrder", "PayDigitalOrder");
					break;
				case R.id.rl_blt_payPublicOrder:
					intent = new Intent(getActivity(), OrderListAct.class);
					intent.putExtra("PayPublicOrder", "PayPublicOrder");
					break;
				case R.id.rl_blt_myaddress:
					intent = new Intent(getActivity(), AddressListAct.class);
					break;
				case R.id.rl_blt_mycollect:
					intent = new Intent(getActivity(), CollectListAct.class);
					break;
				case R.id.rl_blt_myhistory:
					intent = new Intent(getActivity(), HistoryListAct.class);
					break;
				case R.id.rl_blt_myCoupons:
					intent = new Intent(getActivity(), CouponsListAct.class);
					break;
				case R.id.rl_blt_CardManage:
					intent = new Intent(getActivity(), BltCardManageAct.class);
					break;
				default:
					break;
			}
			// Every listed entry starts with request code 4, which onActivityResult does not act
			// on.
			startActivityForResult(intent, 4);
		} else {
			// While logged out, any other tap opens the login screen instead of its target.
			intent = new Intent(getActivity(), LoginAct.class);
			startActivity(intent);
		}
	}

	@Override
	public void onResult(boolean isLoggedIn) {
		if (isLoggedIn) {
			beforeLoginLayout.setVisibility(View.GONE);
			afterLoginLayout.setVisibility(View.VISIBLE);
			// 登陆返回后加载用户信息
			userInfoTask = new UserInfoLoadTask(this, getActivity());
			userInfoTask.execute(new String[]{""});
		} else {
			// 退出登陆后界面显示
			beforeLoginLayout.setVisibility(View.VISIBLE);
			afterLoginLayout.setVisibility(View.GONE);
		}
	}
}
