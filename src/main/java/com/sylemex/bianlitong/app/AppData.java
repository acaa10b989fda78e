/*
 * Application subclass that holds shared session state and lazily built services for the whole
 * app. onCreate reads the package version into AppConfig, initialises server URLs, builds the
 * navigation controller, data cache, preferences and action dispatcher, restores the saved account
 * and session ID, and registers the notice and login receivers. Login state lives in static
 * fields, so any class can check it through isLoggedIn. logout clears those fields, the cached
 * user data and the stored credentials, then broadcasts the change. Other screens reach the
 * services through the getters, which rebuild any that are null.
 */
package com.sylemex.bianlitong.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.sylemex.bianlitong.cache.DataCache;
import com.sylemex.bianlitong.db.AppPreferences;
import com.sylemex.bianlitong.util2.Logger;
import com.sylemex.bianlitong.model.OrderOptions;
import com.sylemex.bianlitong.model.UpdateStatus;
import com.sylemex.bianlitong.model.UserInfo;
import com.sylemex.bianlitong.receiver.LoginReceiver;
import com.sylemex.bianlitong.receiver.NoticReceive;
import com.sylemex.bianlitong.util.AppLog;

/**
 * 应用全局数据对象，保存一些需要共享的对象。
 */
public class AppData extends Application {
	/**
	 * Shared across the process; clearUpdateStatus resets it to null.
	 */
	public static UpdateStatus updateStatus = null;

	/** 当前登录的用户ID */
	public static String loginAccount = "null";

	/** 用户身份凭证 */
	public static String sessionId = "";

	/** 导航控制器，用于切换界面 */
	private NavigationController navController = null;

	/** 全局数据存储器，用来管理可缓存的数据。 */
	private com.sylemex.bianlitong.cache.DataCache dataCache = null;

	/** 设置类，用来保存其它的一些配置项目。 */
	private com.sylemex.bianlitong.db.AppPreferences settingsStore = null;

	/** Fragment注册类。 */
	FragmentRegistry fragmentRegistry = null;

	/** 是否已登录 */
	public static boolean isLoggedIn() {
		// Logged in means only that sessionId is non-empty; loginAccount is not checked. An empty
		// stored auth ID therefore restores a logged-out state on start.
		return (!sessionId.equals(""));
	}

	/** 动作调度器 */
	private ActionDispatcher actionDispatcher = null;

	/**
	 * Set by callers and returned unchanged; nothing in this class reads it.
	 */
	private OrderOptions sessionInfo = null;
	
	public AppData() {

	}

	public OrderOptions getSessionInfo() {
		return sessionInfo;
	}

	public void setSessionInfo(OrderOptions sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	// 获取导航控制器实例
	public NavigationController getNavController() {
		// onCreate normally builds each service first, so these lazy getters create an instance
		// only if the field is still null.
		if (navController == null) {
			this.navController = new NavigationController(getApplicationContext());
		}
		return this.navController;
	}

	// 获取数据缓存存储器实例
	public DataCache getDataCache() {
		if (dataCache == null) {
			dataCache = new DataCache(getApplicationContext(), this);
		}
		return dataCache;
	}

	// 获取设置存储器实例
	public AppPreferences getSettingsStore() {
		if (settingsStore == null) {
			settingsStore = new AppPreferences(getApplicationContext());
		}
		return settingsStore;
	}

	// 获取当前动作调度器
	public ActionDispatcher getActionDispatcher() {
		if (actionDispatcher == null) {
			actionDispatcher = new ActionDispatcher(this.getApplicationContext(), this);
		}
		return actionDispatcher;
	}

	/** 当前退出 */
	public void logout() {
		// The session fields are reset first, so isLoggedIn already reports false by the time
		// listeners receive the broadcast below.
		AppData.loginAccount = "null";
		AppData.sessionId = "";
		getDataCache().removeCache(UserInfo.userInfoKey);
		getDataCache().removeCache("personal_address");
		getDataCache().removeCache("DefaultObjexc");
		getDataCache().removeCache("Bind");
		getSettingsStore().clearTransactionNumber();
		getSettingsStore().setUserId("null");
		getSettingsStore().setAuthId("");
		// onCreate registers LoginReceiver for this same action string, so that receiver gets
		// isLogin=false.
		Intent intent = new Intent("com.sylemex.action.LoginNotic");
		intent.putExtra("isLogin", false);
		getApplicationContext().sendBroadcast(intent);
		AppLog.reset();
	}

	public void clearUpdateStatus() {
		updateStatus = null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.init();
		try {
			// Both version values come from this app's own package info. If the package cannot be
			// found, the fallback sets 0 and "0.0.0".
			AppConfig.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logThrowable(e);
			e.printStackTrace();
			AppConfig.versionCode = 0;
			AppConfig.versionName = "0.0.0";
		}
		com.sylemex.bianlitong.config.ServerUrls.initUrls();
		fragmentRegistry = new FragmentRegistry();

		// 初始化导航控制器
		this.navController = new NavigationController(getApplicationContext());
		this.dataCache = new DataCache(getApplicationContext(), this);
		// settingsStore must exist before the saved user ID and auth ID are read into the static
		// session fields just below.
		this.settingsStore = new AppPreferences(getApplicationContext());
		// 读取已保存的登录信息
		AppData.loginAccount = settingsStore.getUserId();
		AppData.sessionId = settingsStore.getAuthId();
		this.actionDispatcher = new ActionDispatcher(getApplicationContext(), this);
		registerReceiver(new NoticReceive(), new IntentFilter("com.sylemex.action.Notice"));
		registerReceiver(new LoginReceiver(), new IntentFilter("com.sylemex.action.LoginNotic"));
		AppLog.reset();
		// 初始化屏幕宽高
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen size in pixels from the default display, stored as doubles in AppConfig.
		AppConfig.screenWidth = windowManager.getDefaultDisplay().getWidth();
		AppConfig.screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Clearing the registry means MainFragmentSwitcher builds and adds fresh fragments the
		// next time each tab is shown.
		FragmentRegistry.clearFragments();
	}
}
