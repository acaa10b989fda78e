/*
 * Drives the account, My tab, More tab, update and notice features through their screens under
 * Robolectric, against the ShopServer that AppTestSupport starts. Each test builds MainActivity or
 * another screen, presses views and waits with waitUntil for background work, dialogs and toasts.
 * It then checks view text, started Intents, services and notifications. The static helpers main,
 * tab, type, dialog and waitToast are also imported by AccountRulesTest.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.act.AboutAct;
import com.sylemex.bianlitong.act.AddressListAct;
import com.sylemex.bianlitong.act.BindUser2FastAct;
import com.sylemex.bianlitong.act.LoginAct;
import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.act.NoticAct;
import com.sylemex.bianlitong.act.RegisterAct;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.app.FragmentRegistry;
import com.sylemex.bianlitong.service.NoticService;
import com.sylemex.bianlitong.service.UpdateService;

/** The account, My tab, more tab, update and notice jobs (jobs.md §2, §7, §8, §10), each from its screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

	/**
	 * The Application of the current sandbox, read again before each test.
	 */
	Application app;

	@Before
	public void freshProcess() {
		app = RuntimeEnvironment.getApplication();
		// a new process: no tab fragments and no version answer kept from an earlier test
		FragmentRegistry.clearFragments();
		FragmentRegistry.currentFragment = null;
		AppData.updateStatus = null;
	}

	static MainActivity main(int tab) {
		// setup() creates, starts and resumes the activity, so the tab buttons exist and can be
		// pressed.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, tab);
		return main;
	}

	static void tab(MainActivity main, int tab) {
		press(main.findViewById(tab));
		// A condition that is already true still idles the main looper once, which runs whatever
		// the tab click posted.
		waitUntil(() -> true);
	}


	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Waits for a shown AlertDialog (not a progress dialog) with this title (null: any), and returns it. */
	static AlertDialog dialog(String title) {
		// ProgressDialog is an AlertDialog, so it is excluded; otherwise a loading dialog could be
		// returned before the one with the answer.
		waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog)
					&& (title == null || title.equals(shadowOf(d).getTitle().toString()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void waitToast(String s) {
		// Only the latest toast is compared, so a matching toast that a later one replaced does
		// not count.
		waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logIn() {
		MainActivity main = main(R.id.rb_tab_more);
		press(main.findViewById(R.id.config_btn_loginoff));
		// The login screen's Intent is taken now but launched later. Switching to My first puts
		// that tab on screen, so the check below sees it react to the login.
		Intent toLogin = nextStarted();
		tab(main, R.id.rb_tab_myblt);
		LoginAct login = launch(toLogin);
		// Padded with spaces; the name check below expects it without them.
		type(login, R.id.et_fgmlogin_user, " testuser01 ");
		type(login, R.id.et_fgmlogin_pass, "password01");
		// Auto-login is checked, so the login should survive the restart that is simulated below.
		press(login.findViewById(R.id.cb_login_autologin));
		press(login.findViewById(R.id.btn_login_gotologin));
		waitUntil(login::isFinishing);
		// the tabs are told: more offers logout, My shows the account
		assertEquals("注销登录", text(main, R.id.config_btn_loginoff));
		waitUntil(() -> "testuser01".equals(text(main, R.id.tv_blt_name)));
		// kept for the next start
		AppData.sessionId = "";
		((AppData) app).onCreate();
		assertTrue(AppData.isLoggedIn());
	}

	@Test
	public void register() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		press(login.findViewById(R.id.btn_login_register));
		Intent toRegister = nextStarted();
		// turned with a name typed: the form is there once and keeps it
		org.robolectric.android.controller.ActivityController<RegisterAct> turned =
				Robolectric.buildActivity(RegisterAct.class, toRegister).setup();
		type(turned.get(), R.id.et_register_common_user, "keep");
		turned.recreate();
		// One child: the recreated activity must not add a second form on top of the restored one.
		assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.fl_register_fgm)).getChildCount());
		assertEquals("keep", text(turned.get(), R.id.et_register_common_user));
		RegisterAct reg = launch(toRegister);
		// A time-based name, so each run registers a name the server has not seen.
		String name = "u" + System.nanoTime() % 10000000000L;
		type(reg, R.id.et_register_common_user, name);
		type(reg, R.id.et_register_common_pass, "secret123");
		type(reg, R.id.et_register_common_passtwo, "secret123");
		press(reg.findViewById(R.id.btn_register));
		waitUntil(reg::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// Hands RegisterAct's result to LoginAct as the system would; the login fields must be
		// filled from it.
		shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(),
				shadowOf(reg).getResultIntent());
		assertEquals(name, text(login, R.id.et_fgmlogin_user));
		assertEquals("secret123", text(login, R.id.et_fgmlogin_pass));
	}

	@Test
	public void myTab() {
		// Logged in through the data cache before the screen opens, so the My tab loads the
		// account on its first showing.
		login("13900000002", "password02");
		MainActivity main = main(R.id.rb_tab_myblt);
		waitUntil(() -> "13900000002".equals(text(main, R.id.tv_blt_name)));
		assertEquals("13900000002", text(main, R.id.tv_blt_phone));
		assertEquals("lisi@example.com", text(main, R.id.tv_blt_email));
		assertEquals("2013-12-01", text(main, R.id.tv_blt_time));
		assertEquals("前往绑定", text(main, R.id.tv_blt_bindUser));
		press(main.findViewById(R.id.rl_blt_myaddress));
		assertEquals(AddressListAct.class.getName(), nextStarted().getComponent().getClassName());
		((TextView) main.findViewById(R.id.tv_blt_name)).setText("");
		press(main.findViewById(R.id.btn_blt_refresh));
		waitUntil(() -> "13900000002".equals(text(main, R.id.tv_blt_name)));
	}

	@Test
	public void bindForCardPayment() {
		login("13900000002", "password02");
		MainActivity main = main(R.id.rb_tab_myblt);
		// 前往绑定 is also the layout's text: wait for the user info the load sets with it
		waitUntil(() -> "13900000002".equals(text(main, R.id.tv_blt_name)));
		assertEquals("前往绑定", text(main, R.id.tv_blt_bindUser));
		press(main.findViewById(R.id.tv_blt_bindUser));
		Intent toBind = nextStarted();
		BindUser2FastAct bind = launch(toBind);
		type(bind, R.id.et_bindUser2_user, "13900000002");
		type(bind, R.id.et_bindUser2_pass, "password02");
		type(bind, R.id.et_bindUser2_name, "李四");
		type(bind, R.id.et_bindUser2_code, "110101199003070014");
		type(bind, R.id.et_bindUser2_bindMark, "20131201");
		press(bind.findViewById(R.id.btn_bindUser2_commit));
		// Any title, because the real-name confirmation may or may not come first.
		AlertDialog asked = dialog(null);
		if ("确认将您填写的身份信息登记为账户实名信息？".equals(shadowOf(asked).getMessage().toString())) {
			press(asked, DialogInterface.BUTTON_POSITIVE); // an earlier run in this process may have answered it
		}
		press(dialog("绑定成功"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(bind.isFinishing());
		// back on My, the bind state is read again: the stored certificate makes it bound
		shadowOf(main).receiveResult(toBind, Activity.RESULT_CANCELED, null);
		waitUntil(() -> "已经绑定".equals(text(main, R.id.tv_blt_bindUser)));
	}

	@Test
	public void logOut() {
		login("testuser01", "password01");
		// Shopping cart, My and More are all visited, so each of their fragments exists and has to
		// react to the logout.
		MainActivity main = main(R.id.rb_tab_shopcart);
		tab(main, R.id.rb_tab_myblt);
		tab(main, R.id.rb_tab_more);
		press(main.findViewById(R.id.config_btn_loginoff));
		press(dialog("确认注销登陆"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(AppData.isLoggedIn());
		assertEquals("立即登录", text(main, R.id.config_btn_loginoff));
		// Both earlier tabs switch to their logged-out panels.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_blt_brforelogin).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cart_beforelogin).getVisibility());
	}

	@Test
	public void moreTab() throws Exception {
		login("testuser01", "password01");
		AppData data = (AppData) app;
		// A goods image, a log file, a search keyword and a cart row are created for the clear and
		// delete actions to remove.
		File image = new File(AppConfig.getGoodsDir(), "a.jpg");
		File log = new File(AppConfig.getLogDir(), "trace.log");
		assertTrue(image.createNewFile() && log.createNewFile());
		data.getDataCache().getLocalStore().addSearchKeyword("牛奶");
		data.getDataCache().getLocalStore().addToCart("9787000000011", 1);
		MainActivity main = main(R.id.rb_tab_more);
		// clear the local cache
		press(main.findViewById(R.id.config_rl_deletesort));
		press(dialog("确认删除"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(image.exists() || log.exists());
		assertTrue(data.getDataCache().getLocalStore().getSearchHistory().isEmpty());
		// delete the cart
		press(main.findViewById(R.id.config_rl_deletecart));
		press(dialog("确认删除'购物车'？"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(data.getDataCache().getLocalStore().getCartGoods().isEmpty());
		// call service
		press(main.findViewById(R.id.config_rl_service));
		press(dialog("确认联系客服？"), DialogInterface.BUTTON_POSITIVE);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0100", call.getDataString());
		// the agreement
		press(main.findViewById(R.id.config_rl_agreement));
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		// The agreement dialog's custom view; its first child holds the terms text.
		TextView terms = (TextView) ((ViewGroup) shadowOf(agreement).getView()).getChildAt(0);
		assertTrue(terms.getText().toString().startsWith("便利通服务协议\n\n一、"));
		// The accept button of the agreement is the dialog's negative button.
		assertEquals("同意", agreement.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(agreement, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(agreement.isShowing());
		// about, with three taps on the version
		press(main.findViewById(R.id.config_rl_about));
		AboutAct about = launch(nextStarted());
		assertEquals("V1.0.0 for Android", text(about, R.id.about_tv_versionName));
		// Three taps on the version text open the team list.
		for (int i = 0; i < 3; i++) {
			press(about.findViewById(R.id.about_tv_versionName));
		}
		assertTrue(dialog("制作团队名单").isShowing());
	}

	@Test
	public void update() {
		// Makes the server report a newer version so the check offers an update; finally puts back
		// the values later tests expect.
		server.setVersions(2, 1);
		try {
			MainActivity main = main(R.id.rb_tab_more);
			press(main.findViewById(R.id.config_rl_versionuodate));
			AlertDialog offer = dialog("提示");
			assertEquals("发现新版本，是否立即更新？", shadowOf(offer).getMessage().toString());
			press(offer, DialogInterface.BUTTON_POSITIVE);
			Intent start;
			// Skips NoticService starts queued by MainActivity; the empty loop body just takes
			// each started service in turn.
			while ((start = shadowOf(app).getNextStartedService()).getComponent().getClassName().contains("Notic")) {
			}
			assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
			assertEquals(server.baseUrl() + "/APP/Client.apk", start.getStringExtra("DownURL"));
			// not ServiceController.startCommand: it idles the main looper, which can already run the end of a
			// fast download, and that cancels the notification read below
			Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The first notification is the one posted when the download starts.
			assertEquals("开始下载新版本", shadowOf(nm).getAllNotifications().get(0).tickerText);
			// The installer Intent is only started once the download has finished, so this waits
			// for it.
			Intent install = nextStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			// The downloaded file is named after the version the server reported.
			assertEquals(new File(AppConfig.getUpdateDir(), "BianLiTongStore_2.apk"), apk);
			assertTrue(apk.length() > 0);
		} finally {
			server.setVersions(1, 1);
			// The check's answer is cached in AppData.updateStatus, so it is cleared for later
			// tests.
			AppData.updateStatus = null;
		}
	}

	@Test
	public void notices() {
		MainActivity main = main(R.id.rb_tab_more);
		// MainActivity starts NoticService when it launches; the test takes that start and runs
		// the service by hand.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NoticService.class.getName(), start.getComponent().getClassName());
		// The first check finds an unread notice and starts NoticAct.
		Robolectric.buildService(NoticService.class, start).create().startCommand(0, 1);
		NoticAct notice = launch(nextStarted());
		assertEquals("便利通网上商城开业，全场满99元免运费！", text(notice, R.id.notice_tv_text));
		press(notice.findViewById(R.id.ibtn_notic_close));
		assertTrue(notice.isFinishing());
		// read: the next check opens nothing
		Robolectric.buildService(NoticService.class, start).create().startCommand(0, 2);
		// the check runs on AsyncTask's serial executor: a marker queued after it runs once it is done,
		// and waitUntil then delivers any broadcast it sent
		AtomicBoolean checked = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
		waitUntil(checked::get);
		assertNull(shadowOf(app).getNextStartedActivity());
		// the notice row forgets the read one and checks again
		press(main.findViewById(R.id.config_rl_notice));
		// Pressing the row starts the service again; it runs with a new startId.
		Robolectric.buildService(NoticService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 3);
		assertEquals(NoticAct.class.getName(), nextStarted().getComponent().getClassName());

		// a picture notice: a tap opens its link in a browser of the device (it has no stock one)
		com.sylemex.bianlitong.model.Notice picture = new com.sylemex.bianlitong.model.Notice();
		// A Notice with a picture and a link, put in the data cache under NoticeObject, for
		// NoticAct to show when launched directly.
		picture.setAll("20131112", "2", "http://127.0.0.1/sale.html", "notice/n20131112.jpg");
		((AppData) app).getDataCache().putCache("NoticeObject", picture);
		notice = launch(new Intent(app, NoticAct.class));
		press(notice.findViewById(R.id.notice_iv_bitmap));
		Intent link = nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/sale.html", link.getDataString());
		// No component: the Intent is implicit and is left to a browser on the device.
		assertNull(link.getComponent());
	}
}
