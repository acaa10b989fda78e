/*
 * Robolectric tests of the home tab, the sort tab, the search screen and ObjectSizer. main() keeps
 * one MainActivity alive at a time, destroying the previous one. homeLoadsDone checks the home
 * fragment's private runningTasks set, so tests can wait for every home load to end, not just for
 * visible data. One test points the app at an unreachable server, so restore() resets the server
 * property and URLs after every test. Search history persists in the local store between launches
 * within a test, which the history assertions rely on.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.act.SearchAct;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.BannerItem;
import com.sylemex.bianlitong.model.BaseItem;
import com.sylemex.bianlitong.model.Category;
import com.sylemex.bianlitong.util.ObjectSizer;

import java.util.ArrayList;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab, the sort tab and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueHomeTest extends AppTestSupport {

	@Before
	public void loggedOut() {
		// Runs before every test, so the home shortcuts that need a user start out leading to
		// LoginAct.
		app().logout();
	}

	/**
	 * This holds the only live MainActivity; main() and restore() destroy it.
	 */
	ActivityController<MainActivity> mainController;

	/** MainActivity as the launcher opens it; destroyed after the test, which clears its fragment registry. */
	MainActivity main() {
		if (mainController != null) {
			// The previous activity is destroyed before a new one is built, so only one registers
			// fragments and loads at a time.
			mainController.destroy();
		}
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		return mainController.get();
	}

	@After
	public void restore() {
		if (mainController != null) {
			mainController.destroy();
		}
		// This undoes the unreachable address set in the pull-to-refresh test; initUrls re-reads
		// the property.
		System.setProperty("bianlitong.server", server.baseUrl());
		ServerUrls.initUrls();
	}

	static String started() {
		// Stripping the package lets the assertions compare short names such as "LoginAct".
		return nextStarted().getComponent().getClassName().replace("com.sylemex.bianlitong.act.", "");
	}

	MainActivity homeLoaded() {
		// All of the home tab's conditions are required together: 6 categories, some hot goods, 2
		// banner subjects, the loading view gone and no task still running.
		MainActivity main = main();
		GridView grid = (GridView) main.findViewById(R.id.gv_home_category);
		Gallery hot = (Gallery) main.findViewById(R.id.gallery_home_hotGoods);
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.ll_imswitch_progress);
		// rl_home_loading is gone in the layout too, and the on-sale goods load on their own: wait for
		// every load the home tab registered (categories, hot and recommended, on-sale, banner) to end
		waitUntil(() -> grid.getAdapter().getCount() == 6 && hot.getAdapter().getCount() > 0
				&& banner.getChildCount() == 2 && main.findViewById(R.id.rl_home_loading).getVisibility() == View.GONE
				&& homeLoadsDone(main));
		return main;
	}

	static boolean homeLoadsDone(MainActivity main) {
		// Before the home fragment is added, the lookup gives null, which counts as not done.
		Object home = main.getSupportFragmentManager().findFragmentByTag("fragment_home");
		return home != null && ((Set<?>) ReflectionHelpers.getField(home, "runningTasks")).isEmpty();
	}

	@Test
	public void homeLoadsItsSectionsAndOpensTheirScreens() {
		synchronized (server) { // tapped while the on-sale goods still load: nothing opens yet
			press(main().findViewById(R.id.ll_home_onsaleGoods));
			// A null next-started intent means the press opened nothing.
			assertNull(shadowOf(app()).getNextStartedActivity());
		}
		MainActivity main = homeLoaded();
		GridView grid = (GridView) main.findViewById(R.id.gv_home_category);
		// Category cell 0 opens the goods list for category 11.
		pressItem(grid, 0);
		Intent list = nextStarted();
		assertEquals("11", ((Category) list.getSerializableExtra("SotrList")).getId());
		assertEquals("休闲零食", ((Category) list.getSerializableExtra("SotrList")).getName());

		// the galleries loop: position 5 of the 4 hot goods is the second one, 1002; recommended starts with 1201
		Gallery hot = (Gallery) main.findViewById(R.id.gallery_home_hotGoods);
		// Each gallery item is a ViewGroup whose first child is the picture.
		assertTrue(reusedRowKeepsItsPicture(hot.getAdapter(), hot, 0, 1, r -> (ImageView) ((ViewGroup) r).getChildAt(0)));
		pressItem(hot, 5);
		assertEquals("1002", ((BaseItem) nextStarted().getSerializableExtra("Goods")).getItemId());
		pressItem((Gallery) main.findViewById(R.id.gallery_home_recommendGoods), 0);
		assertEquals("1201", ((BaseItem) nextStarted().getSerializableExtra("Goods")).getItemId());

		// The banner title opens the goods list for the subject it currently shows, the first one.
		press(main.findViewById(R.id.is_home_title));
		Intent subject = nextStarted();
		assertEquals("GoodsListAct", subject.getComponent().getShortClassName().replace(".act.", ""));
		assertEquals("冬日暖饮", ((BannerItem) subject.getSerializableExtra("SubjectObject")).getTitle());

		// the banner scrolls on by itself to the second subject
		waitUntil(() -> {
			// Each check presses again and takes the next started intent, and the wait ends once
			// that intent carries the second subject.
			press(main.findViewById(R.id.is_home_title));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return "休闲零食节".equals(((BannerItem) next.getSerializableExtra("SubjectObject")).getTitle());
		});

		press(main.findViewById(R.id.ll_home_onsaleGoods));
		Intent onsale = nextStarted();
		assertEquals("OrderListAct", onsale.getComponent().getShortClassName().replace(".act.", ""));
		// Once loaded, the on-sale entry passes its 2 goods as a list in the onsaleList extra.
		assertEquals(2, ((ArrayList<?>) onsale.getSerializableExtra("onsaleList")).size());

		press(main.findViewById(R.id.tv_top_input));
		assertEquals("SearchAct", started());
		press(main.findViewById(R.id.iv_home_history));
		assertEquals("PublicSelectAct", started());
		// With no user, each of these three shortcuts starts LoginAct.
		for (int id : new int[] { R.id.iv_home_order, R.id.iv_home_collect, R.id.iv_home_dress }) {
			press(main.findViewById(id));
			assertEquals("LoginAct", started());
		}
		login("testuser01", "password01");
		press(main.findViewById(R.id.iv_home_order));
		assertEquals("OrderListAct", started());
		press(main.findViewById(R.id.iv_home_collect));
		assertEquals("CollectListAct", started());
		press(main.findViewById(R.id.iv_home_dress));
		assertEquals("PhonePayAct", started());

		press(main.findViewById(R.id.iv_home_gif));
		Dialog gif = ShadowDialog.getLatestDialog();
		assertTrue(gif.isShowing());
		// The dialog closes on a tap on the first ImageView found in its decor view.
		press(picture(gif.getWindow().getDecorView())); // a tap on its picture closes it
		assertFalse(gif.isShowing());
	}

	static ImageView picture(View view) {
		// This is a depth-first search in child order that returns the view itself if it is an
		// ImageView, or null if the tree holds none.
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = picture(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pullToRefreshReloadsFromTheServerAndAFailedLoadShowsTheMessage() {
		MainActivity main = homeLoaded();
		LinearLayout banner = (LinearLayout) main.findViewById(R.id.ll_imswitch_progress);
		// a stale cache of one subject: the pull clears the caches and asks the server again
		ArrayList<?> subjects = (ArrayList<?>) app().getDataCache().getCache("SubjectObject");
		// The subject cache is cut to one entry and HotGoods is dropped, so only a real reload
		// brings back 2 banner subjects and a HotGoods cache.
		app().getDataCache().putCache("SubjectObject", new ArrayList<>(subjects.subList(0, 1)));
		app().getDataCache().removeCache("HotGoods");
		LinearLayout pull = (LinearLayout) main.findViewById(R.id.rv_pullToRefresh);
		TextView header = (TextView) pull.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The down at y 10, the moves to 200 and 400 and the up at 400 make a 390-pixel pull on
		// the refresh layout.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals("正在刷新…", header.getText().toString());
		waitUntil(() -> "下拉刷新".equals(header.getText().toString()));
		assertEquals(2, banner.getChildCount());
		assertTrue(app().getDataCache().hasCache("HotGoods"));

		// Port 1 on the loopback address takes no connection; the subject caches are removed so
		// that the fresh main() must go to the network and fail.
		System.setProperty("bianlitong.server", "http://127.0.0.1:1");
		ServerUrls.initUrls();
		app().getDataCache().removeCache("SubjectHotSortObject");
		app().getDataCache().removeCache("SubjectObject");
		MainActivity offline = main();
		waitUntil(() -> "网络连接错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && homeLoadsDone(offline));
		// With no subjects loaded, the banner title opens nothing.
		press(offline.findViewById(R.id.is_home_title)); // the empty banner opens nothing
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void sortTabDrillsDownAndBackAndOpensLeavesAndSearch() {
		MainActivity main = main();
		press(main.findViewById(R.id.rb_tab_sort));
		// The sort list is looked up inside the wait because it may not be in the view tree until
		// the tab's content is shown.
		waitUntil(() -> main.findViewById(R.id.lv_sort_list) != null
				&& ((ListView) main.findViewById(R.id.lv_sort_list)).getAdapter().getCount() > 3);
		ListView list = (ListView) main.findViewById(R.id.lv_sort_list);
		TextView title = (TextView) main.findViewById(R.id.tv_sort_title);
		View back = main.findViewById(R.id.btn_sort_back);
		// Pressing a parent category drills into it and shows the back button.
		pressItem(list, 1); // 食品饮料
		assertEquals("食品饮料", title.getText().toString());
		assertEquals(View.VISIBLE, back.getVisibility());

		press(main.findViewById(R.id.btn_sort_search));
		// Search from inside a category passes that category on.
		assertEquals("食品饮料", ((Category) nextStarted().getSerializableExtra("SotrList")).getName());

		pressItem(list, 2); // 饮料冲调, a leaf
		// A leaf category opens GoodsListAct with its own id, 12.
		Intent leaf = nextStarted();
		assertEquals("GoodsListAct", leaf.getComponent().getShortClassName().replace(".act.", ""));
		assertEquals("12", ((Category) leaf.getSerializableExtra("SotrList")).getId());

		// Back returns to the root title and hides the back button again.
		press(back);
		assertEquals("全部分类", title.getText().toString());
		assertEquals(View.GONE, back.getVisibility());
		pressItem(list, 3); // 数码配件
		assertEquals("数码配件", title.getText().toString());
	}

	@Test
	public void searchKeepsItsHistoryAndOpensTheGoodsList() {
		Category drinks = new Category();
		drinks.setId("12");
		drinks.setName("饮料冲调");
		SearchAct search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchAct.class).putExtra("SotrList", drinks));
		EditText input = (EditText) search.findViewById(R.id.et_search_input);
		ListView history = (ListView) search.findViewById(R.id.lv_search_showHistory);
		// With a category, the hint names it; with no saved keywords yet, the history list is
		// hidden.
		assertEquals("在饮料冲调中搜索", input.getHint().toString());
		assertEquals(View.GONE, history.getVisibility());

		input.setText("   ");
		// Blank input starts nothing and keeps the screen open.
		press(search.findViewById(R.id.ibtn_search_gotoSearch));
		assertNull(shadowOf(search).getNextStartedActivity());
		assertFalse(search.isFinishing());

		input.setText(" 咖啡 ");
		press(search.findViewById(R.id.ibtn_search_gotoSearch));
		Intent list = nextStarted();
		// The keyword is trimmed before it is passed on, and the category goes along with it.
		assertEquals("咖啡", list.getStringExtra("keyWord"));
		assertEquals("12", ((Category) list.getSerializableExtra("SotrList")).getId());
		assertTrue(search.isFinishing());

		search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchAct.class));
		input = (EditText) search.findViewById(R.id.et_search_input);
		history = (ListView) search.findViewById(R.id.lv_search_showHistory);
		// Without a category, the hint uses the all-categories wording, and the saved keyword
		// makes the history visible.
		assertEquals("在全部分类下搜索中搜索", input.getHint().toString());
		assertEquals(View.VISIBLE, history.getVisibility());
		pressItem(history, 0);
		// Pressing a history row copies it into the input without searching.
		assertEquals("咖啡", input.getText().toString());

		// With one keyword saved, position 1 is the clear row.
		pressItem(history, 1); // the footer: 清空搜索记录
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定清空搜索记录？", shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, history.getVisibility());
		assertTrue(app().getDataCache().getLocalStore().getSearchHistory().isEmpty());
	}

	@Test
	public void searchHistoryIsNewestFirstWithoutRepeatsAndAtMostTen() {
		for (int i = 1; i <= 12; i++) {
			SearchAct search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchAct.class));
			((EditText) search.findViewById(R.id.et_search_input)).setText(i == 12 ? "k11" : "k" + i);
			press(search.findViewById(R.id.ibtn_search_gotoSearch));
		}
		Activity search = launch(new Intent(RuntimeEnvironment.getApplication(), SearchAct.class));
		ListView history = (ListView) search.findViewById(R.id.lv_search_showHistory);
		// Of the 11 entries, 10 are keywords and one is the clear row, so position 9 is the oldest
		// kept keyword, k2.
		assertEquals(11, history.getAdapter().getCount()); // 10 keywords and the clear row
		assertEquals("k11", history.getAdapter().getItem(0));
		assertEquals("k10", history.getAdapter().getItem(1));
		assertEquals("k2", history.getAdapter().getItem(9));
	}

	/** A part of a cached object and the whole it belongs to, each holding the other. */
	static class Part {
		/**
		 * This reference closes a cycle between the two objects.
		 */
		Part other;
	}

	static class Whole extends Part {
		long weight;
	}

	@Test
	public void theMemoryCacheSizesInheritedFieldsAndStopsAtAReferenceBack() {
		Whole whole = new Whole();
		whole.other = new Part();
		// The part points back at the whole, so the sizer must stop instead of following the cycle
		// forever.
		whole.other.other = whole;
		// the whole: header 8, weight 8, its inherited reference 4 and the part (header 8, reference 4)
		assertEquals(32, ObjectSizer.standard().sizeOf(whole));
	}
}
