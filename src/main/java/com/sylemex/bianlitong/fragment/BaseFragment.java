/*
 * Base for the app's fragments: onAttach caches the host activity as BaseActivity and the
 * application as AppData, onCreateView passes rootView to the subclass's initViews and then
 * bindListeners, and onDetach clears the host. Subclasses must assign rootView before calling
 * super.onCreateView. The layout and toast helpers delegate to the host, so they only work while
 * the fragment is attached.
 */
package com.sylemex.bianlitong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.util.AppLog;
import com.sylemex.bianlitong.util.LogTag;

public abstract class BaseFragment extends Fragment {

	BaseActivity host;
	View rootView;
	AppData app;
	LogTag lifeState = LogTag.FgmLife;
	/**
	 * Computed once at construction and used as the log tag for every lifecycle message.
	 */
	String tag = toString();

	/**
	 * Receives rootView and runs before bindListeners, so listener code can use the fields it
	 * fills.
	 */
	abstract void initViews(View view);
	abstract void bindListeners(View view);

	public View createFootView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.listview_foot_view, null);
	}

	public View createView(Context context, ViewGroup container) {
		return host.addDefaultLayout(context, container);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化控件并绑定事件
		AppLog.logIfEnabled(tag, "onCreateView", lifeState);
		initViews(rootView);
		bindListeners(rootView);
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.logIfEnabled(tag, "onAttach", lifeState);
		super.onAttach(activity);
		// Throws ClassCastException if the activity is not a BaseActivity.
		host = (BaseActivity) activity;
		app = (AppData) activity.getApplication();
	}

	/**
	 * Puts a footer from createFootView into its idle state; the view must contain both lfv_ ids
	 * or findViewById returns null.
	 */
	public void showLoadMore(View view) {
		((ProgressBar) view.findViewById(R.id.lfv_pb_progress))
				.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.lfv_tv_text))
				.setText(R.string.more);
	}

	public void showLoadText(View view, int id) {
		((ProgressBar) view.findViewById(R.id.lfv_pb_progress))
				.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.lfv_tv_text)).setText(id);
	}

	public void showDownloading(View view) {
		((ProgressBar) view.findViewById(R.id.lfv_pb_progress))
				.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.lfv_tv_text))
				.setText(R.string.downloading);
	}

	public void goneDefaultLayout(View view) {
		host.goneDefaultLayout(view);
	}

	public void showNullDataView(View rootView, int iconId, int msgId) {
		host.showNullView(rootView, iconId, msgId);
	}

	public void showToast(String msg) {
		// Null messages are dropped without showing anything.
		if (msg != null) {
			host.showToast(msg);
		}
	}

	public void showToastResource(int msg) {
		// Zero is never a valid resource id, so it is skipped.
		if (msg != 0) {
			host.showToastRes(msg);
		}
	}

	@Override
	public void onResume() {
		AppLog.logIfEnabled(tag, "onResume", lifeState);
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		AppLog.logIfEnabled(tag, "onDetach", lifeState);
		// Releases the activity; the host-delegating helpers throw NullPointerException after
		// this.
		host = null;
	}
}
