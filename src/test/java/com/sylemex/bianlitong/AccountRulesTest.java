/*
 * Covers the refusals, check order and failure paths behind the account, More tab, update and
 * notice features. It tests empty and mismatched fields in the order the screens check them, and
 * server refusals. It also tests an expired session, a network failure caused by pointing
 * ServerUrls.apiUrl at a closed local port, and the long press that must come before a forced
 * upgrade. Tests that change ServerUrls.apiUrl or the server versions put them back in finally, so
 * later tests see a working server.
 */
package com.sylemex.bianlitong;

import static com.sylemex.bianlitong.AccountJobsTest.dialog;
import static com.sylemex.bianlitong.AccountJobsTest.main;
import static com.sylemex.bianlitong.AccountJobsTest.text;
import static com.sylemex.bianlitong.AccountJobsTest.type;
import static com.sylemex.bianlitong.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.act.BindUser2FastAct;
import com.sylemex.bianlitong.act.LoginAct;
import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.act.NoticAct;
import com.sylemex.bianlitong.act.RegisterAct;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.app.FragmentRegistry;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.service.NoticService;
import com.sylemex.bianlitong.service.UpdateService;

/** The rules, branches and error paths the account, more-tab, update and notice jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AppTestSupport {

	@Before
	public void freshProcess() {
		// Runs after AppTestSupport.newProcess and repeats part of its reset.
		FragmentRegistry.clearFragments();
		FragmentRegistry.currentFragment = null;
		AppData.updateStatus = null;
	}

	@Test
	public void loginRefusalsAndForgottenPassword() {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		View go = login.findViewById(R.id.btn_login_gotologin);
		// A name made only of spaces counts as empty.
		type(login, R.id.et_fgmlogin_user, "   ");
		press(go);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_fgmlogin_user, "testuser01");
		press(go);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_fgmlogin_pass, "wrong-password");
		press(go);
		// The server's refusal arrives from background work, so the toast is waited for rather
		// than read at once.
		waitToast("用户名或密码错误");
		assertFalse(login.isFinishing() || AppData.isLoggedIn());
		press(login.findViewById(R.id.cb_login_autologin));
		assertEquals("已选择自动登录，下次打开无需再输入密码", ShadowToast.getTextOfLatestToast());
		press(login.findViewById(R.id.tv_login_forgetpass));
		press(dialog("确认联系客服？"), DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:55501", call.getDataString());
	}

	@Test
	public void registerChecksInOrder() {
		RegisterAct reg = Robolectric.buildActivity(RegisterAct.class).setup().get();
		View go = reg.findViewById(R.id.btn_register);
		// Each row holds the user, the password, the repeated password and the expected toast.
		// Each row passes the checks the earlier rows failed, so the next check in order is
		// reached. Passwords of 7 and 21 characters fall on either side of the 8 to 20 range.
		String[][] cases = { { "", "", "", "用户名不能为空" }, { "testuser99", "", "", "密码不能为空" },
				{ "testuser99", "1234567", "1234567", "用户名密码不能小于8位，不能大于20位" },
				{ "testuser99", "123456789012345678901", "123456789012345678901", "用户名密码不能小于8位，不能大于20位" },
				{ "testuser99", "12345678", "12345679", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(reg, R.id.et_register_common_user, c[0]);
			type(reg, R.id.et_register_common_pass, c[1]);
			type(reg, R.id.et_register_common_passtwo, c[2]);
			press(go);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// a taken name: the server's message, and the screen stays
		type(reg, R.id.et_register_common_user, "testuser01");
		type(reg, R.id.et_register_common_pass, "12345678");
		type(reg, R.id.et_register_common_passtwo, "12345678");
		press(go);
		waitToast("该用户名已被注册");
		assertFalse(reg.isFinishing());
		// the agreement unchecked hides the button
		press(reg.findViewById(R.id.cb_register_agree));
		assertEquals(View.GONE, go.getVisibility());
	}

	@Test
	public void myTabLoggedOutAndExpiredLogin() {
		// No login yet, so the My tab shows its logged-out panel and its rows lead to LoginAct.
		MainActivity main = main(R.id.rb_tab_myblt);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_blt_brforelogin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rl_blt_afterlogin).getVisibility());
		press(main.findViewById(R.id.rl_blt_myorder));
		assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
		press(main.findViewById(R.id.btn_blt_login));
		assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());
		// a login the server no longer knows: its message, and the app logs out
		login("testuser01", "password01");
		waitUntil(() -> "testuser01".equals(text(main, R.id.tv_blt_name)));
		// A session the server does not know makes it report that the login has expired.
		AppData.sessionId = "expired";
		press(main.findViewById(R.id.btn_blt_refresh));
		waitToast("登录已失效，请重新登录");
		assertFalse(AppData.isLoggedIn());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_blt_brforelogin).getVisibility());
	}

	@Test
	public void bindChecksAndRefusal() {
		BindUser2FastAct bind = Robolectric.buildActivity(BindUser2FastAct.class).setup().get();
		View go = bind.findViewById(R.id.btn_bindUser2_RCommit);
		// A field is filled after each refusal, so each press fails on the next empty field. After
		// all four are filled, the ten-character ID fails the format check.
		int[] fields = { R.id.et_bindUser2_user, R.id.et_bindUser2_pass, R.id.et_bindUser2_name, R.id.et_bindUser2_code };
		String[] values = { "testuser01", "password01", "张三", "3101011980" };
		String[] toasts = { "用户名不可为空", "密码不可为空", "真实姓名不可为空", "身份证不可为空", "身份证格式不正确" };
		for (int i = 0; i < toasts.length; i++) {
			press(go);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				type(bind, fields[i], values[i]);
			}
		}
		// None of the refusals reaches a dialog or the server.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		type(bind, R.id.et_bindUser2_code, "31010119800230001X"); // no 30 February
		press(go);
		assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
		// a well-formed form with a wrong bind mark: the server's refusal
		type(bind, R.id.et_bindUser2_code, "310101198001010016");
		// A bind mark the server refuses.
		type(bind, R.id.et_bindUser2_bindMark, "99999999");
		press(go);
		AlertDialog refused = dialog("绑定失败");
		assertEquals("绑定码错误", shadowOf(refused).getMessage().toString());
		press(refused, DialogInterface.BUTTON_POSITIVE);
		assertFalse(bind.isFinishing());
	}

	@Test
	public void updateBranches() {
		MainActivity main = main(R.id.rb_tab_more);
		View version = main.findViewById(R.id.config_rl_versionuodate);
		// a check made while the network is down is told, and the next check asks the server again
		String api = ServerUrls.apiUrl;
		// Port 1 on the local host has no listener, so every request fails to connect.
		ServerUrls.apiUrl = "http://127.0.0.1:1/wcf/handler.ashx";
		try {
			press(version);
			waitToast("网络连接错误，请检查网络");
		} finally {
			ServerUrls.apiUrl = api;
		}
		// A failed check caches nothing, so the next press asks the server again.
		press(version);
		waitToast("当前已经是最新版本");
		// the forced upgrade needs the delete-cart long press first; a long press opens no tap's dialog or check
		int shown = ShadowAlertDialog.getShownDialogs().size();
		longPress(version);
		// Before the other row's long press, a long press on the version row shows nothing.
		assertEquals(shown, ShadowAlertDialog.getShownDialogs().size());
		// A long press on the clear-cache row shows the cart-delete confirmation, and declining it
		// still enables the forced upgrade.
		longPress(main.findViewById(R.id.config_rl_deletesort));
		assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());
		press(dialog("确认删除'购物车'？"), DialogInterface.BUTTON_NEGATIVE);
		longPress(version);
		assertEquals(shown + 2, ShadowAlertDialog.getShownDialogs().size());
		press(dialog("确认是否手动强制升级？"), DialogInterface.BUTTON_POSITIVE);
		press(dialog("提示"), DialogInterface.BUTTON_POSITIVE);
		Intent start;
		// Skips NoticService starts, as in AccountJobsTest.update.
		while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent()
				.getClassName().equals(NoticService.class.getName())) {
		}
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// a download the server does not have: the failure notice, and no installer
		start.putExtra("DownURL", server.baseUrl() + "/APP/Missing.apk");
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// UpdateService posts its notification under id 0; the wait lets the failed download
		// finish.
		waitUntil(() -> shadowOf(nm).getNotification(0) != null);
		assertEquals("下载失败，请检查网络后重试", shadowOf(shadowOf(nm).getNotification(0)).getContentText());
		// No installer is started after a failed download.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// a required update offers only 关闭
		server.setVersions(3, 2);
		// Cleared so the check does not reuse the answer cached by the forced-upgrade flow.
		AppData.updateStatus = null;
		try {
			press(version);
			AlertDialog must = dialog("提示");
			// A required update offers only a close button in the negative slot.
			assertEquals("关闭", must.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		} finally {
			server.setVersions(1, 1);
			AppData.updateStatus = null;
		}
	}

	@Test
	public void noticeCheckFailureIsToldAndClosed() {
		String api = ServerUrls.apiUrl;
		ServerUrls.apiUrl = "http://127.0.0.1:1/wcf/handler.ashx";
		try {
			// Started without an Intent. The failed check still opens NoticAct, which shows the
			// network toast and closes.
			Robolectric.buildService(NoticService.class).create().startCommand(0, 1);
			NoticAct notice = launch(nextStarted());
			assertEquals("网络连接错误，请检查网络", ShadowToast.getTextOfLatestToast());
			assertTrue(notice.isFinishing());
		} finally {
			ServerUrls.apiUrl = api;
		}
	}
}
