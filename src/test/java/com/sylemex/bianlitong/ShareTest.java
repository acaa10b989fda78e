/*
 * Tests sharing a goods page from DetailGoodsAct to WeChat and Weibo. shareFromGoods opens goods
 * 1001, waits for the share picture and taps a target, and returns the intent for WXEntryActivity
 * or WeiBoAct. The test starts that activity itself and reads the intent it sends to the client
 * app. install() registers a client package with a version code, which decides whether the client
 * counts as present and new enough. Each client's reply is delivered as an intent carrying
 * errCode.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.act.DetailGoodsAct;
import com.sylemex.bianlitong.model.BaseItem;
import com.sylemex.bianlitong.wbapi.WeiBoAct;
import com.sylemex.bianlitong.wxapi.WXEntryActivity;

/** Sharing a goods page to WeChat and Weibo from DetailGoodsAct's share panel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestSupport {

	static void install(String pkg, int versionCode) {
		// Installing the same package again replaces its version code, which lets a test move from
		// a version that is too old to one that is accepted.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Opens the goods page of 1001, waits for its picture, and taps share then the given target. */
	static Intent shareFromGoods(int target) {
		BaseItem item = new BaseItem();
		item.setBasicInfo("1001", "德芙", "");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailGoodsAct.class);
		open.putExtra("Goods", item);
		Activity goods = launch(open);
		// Share is pressed only once shareBitmap is set, since the share intent carries that
		// picture as Bitmap.
		waitUntil(() -> ReflectionHelpers.getField(goods, "shareBitmap") != null);
		press(goods.findViewById(R.id.btn_detailGoods_share));
		press(goods.findViewById(target));
		return nextStarted();
	}

	static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	@Test
	public void shareToWeChatMoments() {
		// Version 2000 is accepted, while weChatMissingOrTooOldAndItsAnswers shows 999 refused.
		// The moments target sends isFriend true and scene 1.
		install("com.tencent.mm", 2000);
		Intent share = shareFromGoods(R.id.ll_detailGoods_shareWXFriend);
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getBooleanExtra("isFriend", false));
		assertNotNull(share.getParcelableExtra("Bitmap"));

		start(WXEntryActivity.class, share);
		Intent sent = nextStarted();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("德芙丝滑牛奶巧克力 43g", sent.getStringExtra("title"));
		assertEquals("丝滑牛奶巧克力，入口即化。", sent.getStringExtra("description"));
		assertTrue(sent.getStringExtra("webpageUrl").length() > 0);
		assertEquals(1, sent.getIntExtra("scene", -1));
		assertTrue(sent.getByteArrayExtra("thumbData").length > 0);

		// WeChat answers by starting the entry activity with errCode
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("errCode", 0);
		// A reply with errCode 0 shows the success toast and finishes the entry activity.
		WXEntryActivity entry = start(WXEntryActivity.class, answer).get();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void shareToWeibo() {
		// Version 10352 is accepted, while weiboMissingTooOldAndCancelled shows 9000 refused.
		install("com.sina.weibo", 10352);
		Intent share = shareFromGoods(R.id.ll_detailGoods_shareWB);
		ActivityController<WeiBoAct> weibo = start(WeiBoAct.class, share);
		Intent sent = nextStarted();
		assertEquals("com.sina.weibo", sent.getPackage());
		assertTrue(sent.getBooleanExtra("multi", false));
		assertEquals("德芙丝滑牛奶巧克力 43g", sent.getStringExtra("title"));
		// actionUrl must equal the ShareUrl extra that the goods page put on the share intent.
		assertEquals(share.getStringExtra("ShareUrl"), sent.getStringExtra("actionUrl"));
		assertEquals("Webpage 默认文案", sent.getStringExtra("defaultText"));
		weibo.recreate(); // a rotation while the share is pending sends nothing again
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Weibo replies through a new intent; errCode 2 gives the failure toast with errMsg
		// appended, and the activity finishes.
		weibo.newIntent(new Intent().putExtra("errCode", 2).putExtra("errMsg", "网络错误"));
		assertEquals("分享失败Error Message: 网络错误", ShadowToast.getTextOfLatestToast());
		assertTrue(weibo.get().isFinishing());
	}

	@Test
	public void weChatMissingOrTooOldAndItsAnswers() {
		Intent share = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("ShareUrl", "http://x/");
		// With com.tencent.mm not installed, a dialog says WeChat is missing, and its positive
		// button finishes the entry activity.
		WXEntryActivity entry = start(WXEntryActivity.class, share).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未安装微信，无法分享", shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());

		install("com.tencent.mm", 999);
		start(WXEntryActivity.class, share);
		assertEquals("您安装的微信不支持分享，无法分享", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		install("com.tencent.mm", 2000);
		// Paired by index: -2 must toast cancelled, -4 refused and -5 unknown, and each reply
		// finishes the activity.
		int[] codes = { -2, -4, -5 };
		String[] texts = { "分享已取消", "分享被拒绝", "分享结果未知" };
		for (int i = 0; i < codes.length; i++) {
			Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
					.putExtra("errCode", codes[i]);
			assertTrue(start(WXEntryActivity.class, answer).get().isFinishing());
			assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void weiboMissingTooOldAndCancelled() {
		Intent share = new Intent(RuntimeEnvironment.getApplication(), WeiBoAct.class).putExtra("ShareUrl", "http://x/");
		WeiBoAct weibo = start(WeiBoAct.class, share).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未安装微博客户端，是否下载？", shadowOf(dialog).getMessage());
		// Declining the download with the negative button shows a toast, finishes the activity and
		// starts nothing.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已取消下载微博客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(weibo.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		install("com.sina.weibo", 9000);
		start(WeiBoAct.class, share);
		assertEquals("当前微博版本不支持分享，请升级微博客户端", ShadowToast.getTextOfLatestToast());

		install("com.sina.weibo", 10352);
		ActivityController<WeiBoAct> answered = start(WeiBoAct.class, share);
		// errCode 1 must toast that the share was cancelled and finish the activity.
		answered.newIntent(new Intent().putExtra("errCode", 1));
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(answered.get().isFinishing());
	}
}
