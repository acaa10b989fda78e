/*
 * Drives the settings screen: each row or button click opens a confirmation dialog, starts an
 * activity or service, or runs an update check, and the work behind each positive button goes to a
 * small listener class that takes this fragment. The login button's label follows login state. It
 * is set once when the view is created and again through onResult while the fragment is registered
 * with LoginReceiver, from onAttach until onDestroy. All clicks reach onClick, which dispatches by
 * view id, while the cache and version rows also get long-press handlers.
 */
package com.sylemex.bianlitong.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.AboutAct;
import com.sylemex.bianlitong.act.LoginAct;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.callback.BooleanCallback;
import com.sylemex.bianlitong.receiver.LoginReceiver;
import com.sylemex.bianlitong.service.NoticService;

public class ConfigFragment extends BaseFragment implements View.OnClickListener, BooleanCallback
{
	/**
	 * Reused for each dialog; every case that shows one replaces it with a fresh builder tied to
	 * the current activity.
	 */
	AlertDialog.Builder aDialog;
	RelativeLayout deleteCartRow;
	RelativeLayout clearCacheRow;
	RelativeLayout about;
	RelativeLayout service;
	RelativeLayout version;
	RelativeLayout notice;
	RelativeLayout agreement;
	Button loginoff;
	boolean upgradeArmed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView is assigned before the base call, and onResult then reads loginoff, so the
		// lookups in initViews must have run by the time onResult is called here.
		rootView = inflater.inflate(R.layout.config, container, false);
		super.onCreateView(inflater, container, savedInstanceState);
		onResult(AppData.isLoggedIn());
		return rootView;
	}
	
	@Override
	public void onAttach(Activity host)
	{
		super.onAttach(host);
		// Paired with removeListener in onDestroy, so registration spans attach to destroy.
		LoginReceiver.addListener(this);
	}
		
	@Override
	void initViews(View rootView)
	{
		clearCacheRow = (RelativeLayout)rootView.findViewById(R.id.config_rl_deletesort);
		deleteCartRow = (RelativeLayout)rootView.findViewById(R.id.config_rl_deletecart);
		service = (RelativeLayout)rootView.findViewById(R.id.config_rl_service);
		agreement = (RelativeLayout)rootView.findViewById(R.id.config_rl_agreement);
		version = (RelativeLayout)rootView.findViewById(R.id.config_rl_versionuodate);
		about = (RelativeLayout)rootView.findViewById(R.id.config_rl_about);
		loginoff = (Button)rootView.findViewById(R.id.config_btn_loginoff);
		notice = (RelativeLayout)rootView.findViewById(R.id.config_rl_notice);		
	}
		
	@Override
	void bindListeners(View rootView)
	{
		clearCacheRow.setOnClickListener(this);
		// A long press on the cache row and a plain click on the cart row both go through
		// CartLongClickListener; the click path calls its confirm method directly in onClick.
		clearCacheRow.setOnLongClickListener(new CartLongClickListener(this));
		deleteCartRow.setOnClickListener(this);			
		service.setOnClickListener(this);
		agreement.setOnClickListener(this);		
		version.setOnClickListener(this);	
		about.setOnClickListener(this);	
		loginoff.setOnClickListener(this);	
		notice.setOnClickListener(this);
		version.setOnLongClickListener(new UpgradeLongClickListener(this));
	}

	@Override
	public void onResult(boolean result)
	{
		// true selects the log-off label and false the log-in label; the click handler never reads
		// this text but asks AppData again.
		if (result)
			loginoff.setText(R.string.login_off);
		else
			loginoff.setText(R.string.login_now);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();	
		LoginReceiver.removeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.config_rl_deletesort:
			{
				aDialog = new AlertDialog.Builder(getActivity());
				aDialog.setTitle("确认删除");
				aDialog.setMessage("请确认是否删除本地缓存，一旦删除数据将不可恢复");
				// ClearCacheListener runs only on the positive button; the null negative listener
				// just dismisses the dialog.
				aDialog.setPositiveButton("确认", new ClearCacheListener(this));
				aDialog.setNegativeButton("取消", null);
				aDialog.create();
				aDialog.show();				
				break;
			}
			case R.id.config_rl_deletecart:
				new CartLongClickListener(this).confirm();
				break;
			case R.id.config_rl_service:
			{
				aDialog = new AlertDialog.Builder(getActivity());
				aDialog.setTitle("确认联系客服？");
				aDialog.setMessage("确认拨打电话？(00000)");
				aDialog.setPositiveButton("确认", new CallServiceListener(this));
				aDialog.setNegativeButton("取消", null);
				aDialog.create();
				aDialog.show();
				break;
			}
			case R.id.config_rl_agreement:
			{
				aDialog = new AlertDialog.Builder(getActivity());
				View layout = View.inflate(getActivity(), R.layout.service_agreement, null);
				// The single button has a null listener, so it only closes the dialog; the
				// agreement text comes from the inflated service_agreement layout.
				aDialog.setNegativeButton("同意",null);
				aDialog.setView(layout);
				aDialog.show();
				break;
			}
			case R.id.config_rl_versionuodate:
			{
				new CheckUpdateTask(this, getActivity()).execute("");
				break;
			}
			case R.id.config_rl_about:
			{
				Intent next = new Intent(getActivity(), AboutAct.class);
				host.startActivity(next);
				break;
			}
			case R.id.config_btn_loginoff:
			{
				// Branches on AppData's current state, not on the button label, so a stale label
				// still leads to the right action.
				if (AppData.isLoggedIn())
				{
					aDialog = new AlertDialog.Builder(getActivity());
					aDialog.setTitle("确认注销登陆");
					aDialog.setMessage("请确认是否注销登陆");
					aDialog.setPositiveButton("确认", new LogoutListener(this));
					aDialog.setNegativeButton("取消", null);
					aDialog.create();
					aDialog.show();	
				}
				else
				{
					Intent toLogin = new Intent(getActivity(), LoginAct.class);
					startActivity(toLogin);				
				}
				break;
			}
			case R.id.config_rl_notice:
				// The stored notice is cleared before NoticService is started.
				app.getSettingsStore().clearNotice();
				Intent next = new Intent(getActivity(), NoticService.class);
				getActivity().startService(next);
				break;
		}
	}

}
