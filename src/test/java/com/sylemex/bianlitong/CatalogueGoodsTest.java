/*
 * Robolectric tests that drive the goods list, goods detail, favourites and history screens
 * against the test server supplied by AppTestSupport, each test starting logged out. Small helpers
 * build intents with one serializable extra, bare Category and BaseItem values, and read a row's
 * text straight from an adapter. Before any assertion, a list or detail is made to wait until its
 * load has ended. A list load is judged by reading GoodsListAct's private loadTask field, and the
 * cart badge by reading RadioButtomAddNumber's private number field, so renaming either field
 * breaks these tests. Within a test, later steps depend on the login, cart and favourites state
 * left by earlier ones, so their order matters.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylemex.bianlitong.act.CollectListAct;
import com.sylemex.bianlitong.act.DetailGoodsAct;
import com.sylemex.bianlitong.act.GoodsListAct;
import com.sylemex.bianlitong.act.HistoryListAct;
import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.db.CartDbHelper;
import com.sylemex.bianlitong.model.BannerItem;
import com.sylemex.bianlitong.model.BaseItem;
import com.sylemex.bianlitong.model.Category;

import java.io.Serializable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The goods list, goods detail, favourites and browse history. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueGoodsTest extends AppTestSupport {

	@Before
	public void loggedOut() {
		// Runs before every test, so steps gated on a user, such as the collect button, start from
		// no one logged in.
		app().logout();
	}

	static Intent intent(Class<?> cls, String key, Serializable value) {
		// The value must be Serializable because it goes through putExtra(String, Serializable);
		// the activities then read it back with getSerializableExtra.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value);
	}

	static Category category(String id, String name) {
		// Only id and name are set; every other field of the Category keeps its default.
		Category c = new Category();
		c.setId(id);
		c.setName(name);
		return c;
	}

	static BaseItem goods(String code) {
		BaseItem item = new BaseItem();
		// Only the code is filled in; detail() then waits for the screen to show that code as
		// proof that the rest has loaded.
		item.setBasicInfo(code, "", "");
		return item;
	}

	/** The text of one view in one row, as the list draws it. */
	static String row(AbsListView list, int position, int id) {
		// Passing a null convertView makes the adapter build a fresh row, so the text reflects the
		// adapter's data at call time rather than a recycled on-screen row.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}


	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	DetailGoodsAct detail(String code) {
		DetailGoodsAct detail = launch(intent(DetailGoodsAct.class, "Goods", goods(code)));
		// This ends either when the code view shows the requested code or when the activity
		// finishes; detail("9999") returns through the second branch, already finishing.
		waitUntil(() -> detail.isFinishing() || text(detail, R.id.tv_detail_code).endsWith(code));
		return detail;
	}

	/** No page load of the goods list is running (GoodsPageLoadTask clears loadTask when it ends). */
	static boolean loadDone(GoodsListAct list) {
		// The field is read by name through reflection, so renaming it in GoodsListAct turns this
		// into a failed lookup.
		return ReflectionHelpers.getField(list, "loadTask") == null;
	}

	GoodsListAct list(Intent intent, int count) {
		GoodsListAct list = launch(intent);
		ListView view = (ListView) list.findViewById(R.id.lv_goodlist);
		// Waiting for the count alone could accept a list that is mid-load, so loadDone is checked
		// too; for example, list(intent, 10) waits for 11 adapter entries with no load running.
		waitUntil(() -> loadDone(list) && view.getAdapter().getCount() == count + 1); // the rows and the footer
		return list;
	}

	@Test
	public void goodsListPagesSortsSwitchesAndOpensDetails() {
		// The first page for category 1 is expected to hold exactly 10 rows.
		GoodsListAct list = list(intent(GoodsListAct.class, "SotrList", category("1", "食品饮料")), 10);
		ListView view = (ListView) list.findViewById(R.id.lv_goodlist);
		TextView foot = (TextView) list.findViewById(R.id.lfv_tv_text);
		assertEquals("食品饮料", text(list, R.id.tv_goodsList_title));
		assertEquals("德芙丝滑牛奶巧克力 43g", row(view, 0, R.id.tv_list_goods_name));
		assertEquals("￥7.50", row(view, 0, R.id.tv_list_goods_pricefinal));
		assertEquals(string(R.string.more), foot.getText().toString());
		// a row reused while the picture of the goods it showed is loading keeps its own goods' picture
		assertTrue(reusedRowKeepsItsPicture(view.getAdapter(), view, 0, 1, r -> r.findViewById(R.id.iv_list_goods_bmp)));

		// scrolled to the bottom: the next page is asked for; the server has no more
		list.onScroll(view, 1, 10, 11);
		// The onScroll before this reports first visible 1, 10 visible and 11 in all, which puts
		// the last entry on screen; the idle state that follows it is what the test expects to ask
		// for another page.
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The footer switching from the "more" text to info_null shows that the next-page request
		// came back with nothing.
		waitUntil(() -> string(R.string.info_null).equals(foot.getText().toString()));
		assertEquals("没有更多商品了", ShadowToast.getTextOfLatestToast());
		// Position 10 is the footer, and the count still being 11 afterwards shows that pressing
		// it appended nothing.
		pressItem(view, 10); // the footer asks no more
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, view.getAdapter().getCount());

		// The price order re-sort reloads the page.
		press(list.findViewById(R.id.btn_goodsList_priceOrder));
		// the count is 11 before the re-sort too: wait for the reload task to finish
		waitUntil(() -> loadDone(list) && view.getAdapter().getCount() == 11);
		assertEquals("农夫山泉天然水 550ml×24瓶", row(view, 0, R.id.tv_list_goods_name));

		// The grid button hides the ListView and shows the GridView over the same goods.
		press(list.findViewById(R.id.rb_goodsGrideView));
		assertEquals(View.VISIBLE, list.findViewById(R.id.gv_goodgride).getVisibility());
		assertEquals(View.GONE, view.getVisibility());
		android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.gv_goodgride);
		assertTrue(reusedRowKeepsItsPicture(grid.getAdapter(), grid, 0, 1, r -> r.findViewById(R.id.iv_list_goodsgrid_image)));
		press(list.findViewById(R.id.rb_goodsListView));
		assertEquals(View.VISIBLE, view.getVisibility());

		// After the price sort, row 0 holds the goods that opens as 1201.
		pressItem(view, 0);
		Intent open = nextStarted();
		assertEquals(DetailGoodsAct.class.getName(), open.getComponent().getClassName());
		assertEquals("1201", ((BaseItem) open.getSerializableExtra("Goods")).getItemId());
	}

	@Test
	public void goodsListByKeywordAndBySubject() {
		// An empty Category plus keyWord makes the title show the keyword, and this first load
		// already ends with the footer at info_null.
		Intent byWord = intent(GoodsListAct.class, "SotrList", new Category()).putExtra("keyWord", "g");
		GoodsListAct list = list(byWord, 7);
		assertEquals("g", text(list, R.id.tv_goodsList_title));
		assertEquals(string(R.string.info_null), text(list, R.id.lfv_tv_text));

		BannerItem subject = new BannerItem();
		subject.setValues("1", "S001", "冬日暖饮", "", "", "1", "1", "subject_s001.jpg");
		// A BannerItem passed as SubjectObject lists that subject's 3 goods under its title.
		list = list(intent(GoodsListAct.class, "SubjectObject", subject), 3);
		ListView view = (ListView) list.findViewById(R.id.lv_goodlist);
		assertEquals("冬日暖饮", text(list, R.id.tv_goodsList_title));
		assertEquals("￥28.50", row(view, 0, R.id.tv_list_goods_pricefinal));
		// list is reassigned later, so the lambda below needs this unchanging copy.
		GoodsListAct bySubject = list;
		press(list.findViewById(R.id.btn_goodsList_priceOrder));
		// The row count is 4 both before and after the re-sort, so the wait also needs the new
		// first price to tell the reloaded list apart.
		waitUntil(() -> loadDone(bySubject) && view.getAdapter().getCount() == 4 && "￥39.90".equals(row(view, 0, R.id.tv_list_goods_pricefinal)));
		pressItem(view, 2);
		assertEquals("1202", ((BaseItem) nextStarted().getSerializableExtra("Goods")).getItemId());

		// an unknown keyword: the server's message, and the end of the list
		list = launch(intent(GoodsListAct.class, "keyWord", "不存在的商品"));
		// The unknown keyword is judged only by the toast text that reaches the screen.
		waitUntil(() -> "没有找到符合条件的商品".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void detailShowsTheGoodsTabsAndPicturesAndAddsToTheCart() {
		// MainActivity is built first so that its cart badge can be read after each add; it is
		// destroyed at the end of the test.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		DetailGoodsAct detail = detail("1201");
		assertEquals("农夫山泉天然水 550ml×24瓶", text(detail, R.id.tv_detail_name));
		assertEquals("￥48.00", text(detail, R.id.tv_detail_price));
		assertEquals("￥39.90", text(detail, R.id.tv_detail_pricefinal));
		assertEquals("产品编号：1201", text(detail, R.id.tv_detail_code));
		assertEquals("￥5.00", text(detail, R.id.tv_detail_pricemore));
		assertEquals("我们不生产水，我们只是大自然的搬运工。", text(detail, R.id.detail_fgm_desribe));
		press(detail.findViewById(R.id.rb_detail_standart));
		// Idling the main looper runs the pending tab switch before the visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("规格：550ml×24瓶/箱", text(detail, R.id.detail_fgm_tv_packet));
		assertTrue(detail.findViewById(R.id.detail_fgm_tv_packet).isShown());
		assertFalse(detail.findViewById(R.id.detail_fgm_desribe).isShown());
		press(detail.findViewById(R.id.rb_detail_afterbuy));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.findViewById(R.id.detail_fgm_tv_warrning).isShown());

		// One press takes the quantity from the starting 1 to 2.
		press(detail.findViewById(R.id.btn_ui_add));
		assertEquals("2", text(detail, R.id.tv_ui_show_number));
		assertEquals("添加到购物车", text(detail, R.id.btn_detail_addcart));
		press(detail.findViewById(R.id.btn_detail_addcart));
		AlertDialog added = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("添加成功", shadowOf(added).getTitle().toString());
		// Adding writes the chosen quantity, 2, to the local store, and the badge on the open
		// MainActivity follows it.
		assertEquals(2, app().getDataCache().getLocalStore().getCartQuantity("1201"));
		assertEquals(2, cartBadge(main.get()));
		// The positive button starts MainActivity with flag 300 and finishes the detail screen.
		press(added, DialogInterface.BUTTON_POSITIVE); // 去购物车
		Intent cart = nextStarted();
		assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(300, cart.getIntExtra("flag", 0));
		assertTrue(detail.isFinishing());

		// opened again it is in the cart; a change of quantity offers 修改购买数量
		detail = detail("1201");
		assertEquals("已加入购物车", text(detail, R.id.btn_detail_addcart));
		assertEquals("2", text(detail, R.id.tv_ui_show_number));
		// 3 differs from the stored 2, so the button offers a change; choosing 2 again matches the
		// cart and restores the in-cart text.
		for (String count : new String[] { "3", "2" }) { // picked in the quantity dialog, then back
			press(detail.findViewById(R.id.tv_ui_show_number));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) ask.findViewById(R.id.et_dialog_shownum)).setText(count);
			press(ask, DialogInterface.BUTTON_POSITIVE);
			assertEquals(count.equals("3") ? "修改购买数量" : "已加入购物车", text(detail, R.id.btn_detail_addcart));
		}
		// The quantity shown is 2 after the loop, so this makes it 3, which differs from the cart.
		press(detail.findViewById(R.id.btn_ui_add));
		assertEquals("修改购买数量", text(detail, R.id.btn_detail_addcart));
		press(detail.findViewById(R.id.btn_detail_addcart));
		// The negative button also finishes the screen, and the badge then reads 3, so the press
		// before it wrote the new quantity.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE); // 再逛逛
		assertTrue(detail.isFinishing());
		assertEquals(3, cartBadge(main.get()));

		detail = detail("1001");
		press(detail.findViewById(R.id.iv_detail_picture));
		Intent pictures = nextStarted();
		// The picture screen is handed the goods code alone, under ItemCode.
		assertEquals("1001", pictures.getStringExtra("ItemCode"));
		Activity show = launch(pictures);
		android.widget.Gallery gallery = (android.widget.Gallery) show.findViewById(R.id.gallery_show_list);
		// Goods 1001 is expected to have two pictures in the gallery.
		waitUntil(() -> gallery.getAdapter().getCount() == 2);
		assertTrue(reusedRowKeepsItsPicture(gallery.getAdapter(), gallery, 0, 1, r -> r.findViewById(R.id.iv_in_gallery)));
		main.destroy();
	}

	static int cartBadge(MainActivity main) {
		try {
			// The badge count lives in a private int field of RadioButtomAddNumber, read here by
			// reflection.
			java.lang.reflect.Field number = com.sylemex.bianlitong.view.RadioButtomAddNumber.class.getDeclaredField("number");
			number.setAccessible(true);
			return number.getInt(main.findViewById(R.id.rb_tab_shopcart));
		} catch (ReflectiveOperationException e) {
			// Any reflection failure is rethrown as an AssertionError, so the test fails outright
			// instead of declaring a checked exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void detailKeepsToTheLimitsAndShowsStates() {
		DetailGoodsAct detail = detail("1003"); // 1 to 2
		// At the minimum of 1, reduce only toasts.
		press(detail.findViewById(R.id.btn_ui_reduce));
		assertEquals("已达到最小购买数量", ShadowToast.getTextOfLatestToast());
		press(detail.findViewById(R.id.btn_ui_add));
		press(detail.findViewById(R.id.btn_ui_add));
		// The second add tries to go past 2 and only toasts, so the number stays 2.
		assertEquals("已达到最大购买数量", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(detail, R.id.tv_ui_show_number));

		press(detail.findViewById(R.id.tv_ui_show_number));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择购买数量", shadowOf(ask).getTitle().toString());
		((EditText) ask.findViewById(R.id.et_dialog_shownum)).setText("1234567");
		// 1234567 is above the maximum of 2, so it is refused with a toast and the number stays 2.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("最大购买数量不能超过2", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(detail, R.id.tv_ui_show_number));

		detail = detail("2102"); // at least 2
		assertEquals("2", text(detail, R.id.tv_ui_show_number));
		press(detail.findViewById(R.id.tv_ui_show_number));
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.et_dialog_shownum)).setText("");
		// An empty entry is refused as below the minimum of 2.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("最小购买数量不能低于2", ShadowToast.getTextOfLatestToast());

		detail = detail("1006");
		// Goods with no stock hide the add button and label the cart button accordingly.
		assertEquals("商品没有库存", text(detail, R.id.btn_detail_addcart));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_ui_add).getVisibility());
		detail = detail("1007");
		assertEquals("该商品已下架", text(detail, R.id.btn_detail_addcart));
		// Goods taken off sale leave the cart button unclickable.
		assertFalse(detail.findViewById(R.id.btn_detail_addcart).isClickable());

		detail = detail("9999");
		assertTrue(detail.isFinishing());
		// An unknown code finishes the screen with a toast, which is why detail() also stops
		// waiting on isFinishing.
		assertEquals("未能查询到该商品", ShadowToast.getTextOfLatestToast());

		detail = launch(intent(DetailGoodsAct.class, "Goods", goods("COM")));
		AlertDialog coupon = ShadowAlertDialog.getLatestAlertDialog();
		// The COM code gets a message dialog instead of loading, and its negative button finishes
		// the screen.
		assertEquals("优惠券，代金券不是商品！", shadowOf(coupon).getMessage().toString());
		press(coupon, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(detail.isFinishing());

		// put away with back instead: nothing on the screen acts on goods that never load
		detail = launch(intent(DetailGoodsAct.class, "Goods", goods("COM")));
		// Back dismisses the dialog without finishing, so the buttons below are pressed on a
		// screen whose goods never loaded: the tab stays on goods, the share panel stays hidden,
		// and collect still answers once a user logs in.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(detail.findViewById(R.id.btn_detail_addcart).isClickable());
		press(detail.findViewById(R.id.btn_ui_add));
		press(detail.findViewById(R.id.btn_ui_reduce));
		press(detail.findViewById(R.id.rb_detail_standart));
		assertTrue(((RadioButton) detail.findViewById(R.id.rb_detail_goods)).isChecked());
		press(detail.findViewById(R.id.btn_detailGoods_share));
		assertFalse(detail.findViewById(R.id.ll_detailGoods_share).isShown());
		login("testuser01", "password01");
		press(detail.findViewById(R.id.btn_detailGoods_collect));
		assertEquals("已添加关注！", ShadowToast.getTextOfLatestToast());

		// turned while it loads, sent to the background, then turned again: its tabs are there once
		ActivityController<DetailGoodsAct> turned;
		synchronized (server) {
			// Inside the block on server, the activity is set up, recreated while its load is
			// pending, then paused, saved and stopped.
			turned = Robolectric.buildActivity(DetailGoodsAct.class, intent(DetailGoodsAct.class, "Goods", goods("1201"))).setup();
			turned.recreate().pause().saveInstanceState(new Bundle()).stop();
		}
		// turned.get() is the instance made by the recreate, and it is the one whose load is
		// awaited.
		DetailGoodsAct first = turned.get();
		waitUntil(() -> text(first, R.id.tv_detail_code).endsWith("1201"));
		turned.restart().resume().recreate();
		waitUntil(() -> text(turned.get(), R.id.tv_detail_code).endsWith("1201"));
		// After a second restart and recreate, the container holds exactly 3 children, so the tab
		// fragments were not added twice.
		assertEquals(3, ((ViewGroup) turned.get().findViewById(R.id.detail_add_fragment)).getChildCount());
	}

	@Test
	public void favouritesNeedLoginAndAreListedPricedAndRemoved() {
		DetailGoodsAct detail = detail("2201");
		// Without a user, collecting only toasts and starts LoginAct.
		press(detail.findViewById(R.id.btn_detailGoods_collect));
		assertEquals("只有先登录才能使用收藏功能！", ShadowToast.getTextOfLatestToast());
		assertEquals("com.sylemex.bianlitong.act.LoginAct", nextStarted().getComponent().getClassName());

		login("13900000002", "password02");
		CollectListAct collect = launch(new Intent(app(), CollectListAct.class));
		// This user starts with an empty favourites list.
		waitUntil(() -> text(collect, R.id.tv_null_list).equals(string(R.string.collect_nulltext)));

		// The 2201 screen is reused, and now that a user is logged in the press adds it.
		press(detail.findViewById(R.id.btn_detailGoods_collect));
		assertEquals("已添加关注！", ShadowToast.getTextOfLatestToast());
		detail = detail("1001");
		// Add, remove, add: 1001 ends up collected, so the favourites are 2201 and 1001.
		press(detail.findViewById(R.id.btn_detailGoods_collect));
		press(detail.findViewById(R.id.btn_detailGoods_collect));
		assertEquals("已取消关注！", ShadowToast.getTextOfLatestToast());
		press(detail.findViewById(R.id.btn_detailGoods_collect));

		CollectListAct list = launch(new Intent(app(), CollectListAct.class));
		ListView view = (ListView) list.findViewById(R.id.lv_collect_list);
		waitUntil(() -> view.getAdapter().getCount() == 2);
		assertEquals("双立人不锈钢汤锅 24cm", row(view, 0, R.id.tv_list_goods_name));
		// Row 0 is 2201, listed with its final price.
		assertEquals("￥459.00", row(view, 0, R.id.tv_list_goods_pricefinal));
		assertTrue(reusedRowKeepsItsPicture(view.getAdapter(), view, 0, 1, r -> r.findViewById(R.id.iv_list_goods_bmp)));
		pressItem(view, 1);
		assertEquals("1001", ((BaseItem) nextStarted().getSerializableExtra("Goods")).getItemId());

		// The listener is called directly with a null view at position 0, the 2201 row.
		view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消关注？", shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals(1, view.getAdapter().getCount());
		// Removing 2201 leaves 1001 as the only favourite in the local store.
		assertEquals("1001", ((BaseItem) app().getDataCache().getLocalStore().getCollects().get(0)).getItemId());
		assertEquals(1, app().getDataCache().getLocalStore().getCollects().size());

		// the cart and favourites database of an older version opens after an update, its tables made afresh
		new CartDbHelper(app(), "db_cart_v2", null, 2).getWritableDatabase().close();
		// Opening the file made at version 2 with version 3 goes through the helper's upgrade,
		// after which the favourites table exists and is empty.
		SQLiteDatabase updated = new CartDbHelper(app(), "db_cart_v2", null, 3).getWritableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(updated, "CollectGoodsObject"));
		updated.close();
	}

	@Test
	public void historyRecordsOpenedDetailsOpensThemAndClears() throws InterruptedException {
		HistoryListAct empty = launch(new Intent(app(), HistoryListAct.class));
		// Before any detail is opened, the list shows its empty text.
		assertEquals(string(R.string.myblt_history_nulltext), text(empty, R.id.tv_null_list));

		detail("1002");
		// If both visits fell in the same second, their order in the list could tie.
		Thread.sleep(1100); // the history is ordered by the second of the visit
		detail("3101");
		HistoryListAct history = launch(new Intent(app(), HistoryListAct.class));
		ListView view = (ListView) history.findViewById(R.id.lv_history_list);
		// The newest visit, 3101, comes first.
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("商品编号：3101", row(view, 0, R.id.tv_list_history_code));
		assertEquals("品胜移动电源 10000mAh", row(view, 0, R.id.tv_list_history_name));
		assertTrue(row(view, 1, R.id.tv_list_history_data).startsWith("最近浏览："));
		assertTrue(reusedRowKeepsItsPicture(view.getAdapter(), view, 0, 1, r -> r.findViewById(R.id.iv_list_history_bmp)));
		// Row 1 is the older visit, 1002.
		pressItem(view, 1);
		assertEquals("1002", ((BaseItem) nextStarted().getSerializableExtra("Goods")).getItemId());

		press(history.findViewById(R.id.btn_history_delete));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除", shadowOf(ask).getTitle().toString());
		// Confirming empties the adapter, shows the empty text and clears the stored history.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, view.getAdapter().getCount());
		assertEquals(string(R.string.myblt_history_nulltext), text(history, R.id.tv_null_list));
		assertTrue(app().getDataCache().getLocalStore().getHistory().isEmpty());
	}
}
