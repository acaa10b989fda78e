/*
 * Routes tab IDs to the main screen's fragment switcher and notifies a single listener when the
 * current tab is set. switchTab and setCurrentTab are independent: switching neither changes
 * currentTab nor calls the listener, so callers that need both must call both.
 */
package com.sylemex.bianlitong.app;

import android.content.Context;

import com.sylemex.bianlitong.act.BaseActivity;
import com.sylemex.bianlitong.act.MainActivity;

/**
 * 导航控制器。
 * <p>
 * 该类负责主页标签的切换以及设置主页标签变化的监听类。
 * </p>
 * 
 */
public class NavigationController {
	/** 主页标签变化监听类 */
	OnTabChangeListener tabChangeListener = null;

	/** 当前标签的ID */
	int currentTab = 0;

	/** 主Fragment切换类 */
	MainFragmentSwitcher fragmentSwitcher;

	Context context;

	public NavigationController(Context context) {
		this.context = context;
	}

	public void setCurrentTab(int tabId) {
		currentTab = tabId;
		if (null != tabChangeListener) {
			tabChangeListener.onTabChanged(currentTab);
		}
	}

	public void switchTab(BaseActivity act, int tabID) {
		// Any other activity type is ignored.
		if (act instanceof MainActivity) {
			// A fresh switcher is built on every call; it holds no fragment state, since fragments
			// live in FragmentRegistry.
			fragmentSwitcher = new MainFragmentSwitcher((MainActivity) act);
			switch (tabID) {
			// IDs 100 to 500 map to home, sort, cart, MyBlt and more in turn. 7001 to 7004 also
			// show the more fragment, and any other ID does nothing.
			case 100:
				fragmentSwitcher.showHome();
				break;
			case 200:
				fragmentSwitcher.showSort();
				break;
			case 300:
				fragmentSwitcher.showCart();
				break;
			case 400:
				fragmentSwitcher.showMyBlt();
				break;
			case 500:
				fragmentSwitcher.showMore();
				break;

			case 7001:
				fragmentSwitcher.showMore();
				break;
			case 7002:
				fragmentSwitcher.showMore();
				break;
			case 7003:
				fragmentSwitcher.showMore();
				break;
			case 7004:
				fragmentSwitcher.showMore();
				break;
			}
		}
	}

	public void setTabChangeListener(OnTabChangeListener listener) {
		tabChangeListener = listener;
	}
}
