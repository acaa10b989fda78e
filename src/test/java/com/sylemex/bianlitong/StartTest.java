package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;

import com.sylemex.bianlitong.act.LoadingAct;
import com.sylemex.bianlitong.config.ServerUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, LoadingAct → HelpAct (first run) → MainActivity, and its error and update paths. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@After
	public void restore() {
		// With (1, 1) the launch shows no update dialog, which the first-run test relies on; (2,
		// 1) brings one that can be cancelled, and (2, 2) one whose cancel opens nothing.
		server.setVersions(1, 1);
		System.setProperty("bianlitong.server", server.baseUrl());
		ServerUrls.initUrls();
	}

	Activity startFromLauncher() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Fails early if the launcher is not LoadingAct, since every path tested here starts
		// there.
		assertEquals(LoadingAct.class.getName(), launcher.getComponent().getClassName());
		return launch(launcher);
	}

	void serverDown() {
		System.setProperty("bianlitong.server", "http://127.0.0.1:1");
		ServerUrls.initUrls();
	}

	AlertDialog waitForDialog() {
		// The dialog appears only after the background check, so the condition is polled. The
		// latest dialog may also be one left from an earlier step, which is why callers compare it
		// with the previous one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void firstRunShowsHelpThenMainAndSecondRunGoesStraightToMain() {
		Activity loading = startFromLauncher();
		Intent help = nextStarted();
		assertEquals("com.sylemex.bianlitong.act.HelpAct", help.getComponent().getClassName());
		assertTrue(loading.isFinishing());

		Activity helpAct = launch(help);
		ImageSwitcher pages = (ImageSwitcher) helpAct.findViewById(R.id.is_helpAct);
		// A tap on the first page must open nothing; only the last page leads on.
		press(pages);
		assertNull("a tap before the last page opens nothing", shadowOf(helpAct).getNextStartedActivity());
		// Two leftward drags of 100 px turn page 1 into page 3.
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 100, 0));
		}
		press(pages);
		assertEquals("com.sylemex.bianlitong.act.MainActivity", nextStarted().getComponent().getClassName());

		// The same process launches again, and what the finished help pages left behind sends it
		// straight to MainActivity.
		startFromLauncher();
		assertEquals("com.sylemex.bianlitong.act.MainActivity", nextStarted().getComponent().getClassName());
	}

	@Test
	public void serverDownOffersRetryAndClose() {
		serverDown();
		startFromLauncher();
		AlertDialog dialog = waitForDialog();
		assertEquals("网络连接错误", shadowOf(dialog).getTitle().toString());
		assertEquals("重新连接", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("关闭", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// the server comes back: 重新连接 checks again and goes on
		restore();
		// The server is back before the press, so the repeated check passes and HelpAct opens as
		// on any first run.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.sylemex.bianlitong.act.HelpAct", nextStarted().getComponent().getClassName());

		// 关闭 finishes and ends the process
		serverDown();
		Activity loading = startFromLauncher();
		AlertDialog again = waitForDialog();
		// The dialog from the first launch stays the latest until a new one shows, so this proves
		// the second launch showed its own.
		assertTrue(again != dialog);
		// exitStatusOf runs the press and yields the status the process ended with; the close
		// button ends it with 0.
		assertEquals(0, exitStatusOf(() -> press(again, DialogInterface.BUTTON_NEGATIVE)));
		assertTrue(loading.isFinishing());
	}

	@Test
	public void newerVersionOffersUpdateAndCancelOpensMainUnlessForced() {
		server.setVersions(2, 1);
		startFromLauncher();
		AlertDialog dialog = waitForDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Cancelling an update that is not forced still opens the main screen.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("com.sylemex.bianlitong.act.MainActivity", nextStarted().getComponent().getClassName());

		server.setVersions(2, 2);
		startFromLauncher();
		AlertDialog forced = waitForDialog();
		assertTrue(forced != dialog);
		press(forced, DialogInterface.BUTTON_NEGATIVE);
		// Posted work runs before the check, so a start that the cancel schedules for later is not
		// missed; a forced update starts nothing at all.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
