/*
 * Exercises checkout in MakeOrderAct and the screens it opens for a result: the address list and
 * editor, pay and delivery method, voucher and coupon choice, the coupon list, and the refusals on
 * bad input. Tests log in testuser01, whose server data holds two addresses and coupons, or a
 * fresh user with none. checkout fills the local cart, has DataCache price it, and starts
 * MakeOrderAct with the priced rows as the cart tab does. A child screen is launched from the
 * intent MakeOrderAct started and then driven. Its result is handed back with answer, and settle
 * waits for the work that result starts.
 */
package com.sylemex.bianlitong.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.AppTestSupport;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.model.ShippingAddress;

/** Checkout (MakeOrderAct and the screens it opens), addresses and my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutOrderTest extends AppTestSupport {

	/**
	 * Static, so it keeps counting across the tests in the class, and two users made within the
	 * same nanosecond window still get different names.
	 */
	static int users = 0;

	@Before
	public void loggedOut() {
		// loginAccount holds the string "null" rather than a null reference; tests that need a
		// user call login or freshUser after this.
		AppData.loginAccount = "null";
		AppData.sessionId = "";
	}


	/** Registers and logs in a fresh user (no addresses, no coupons). */
	static String freshUser() {
		// % binds before +, so the name is the prefix, then the last eight digits of nanoTime,
		// then the counter: nanoTime 123456789 with users 0 gives t5user234567890.
		String name = "t5user" + System.nanoTime() % 100000000 + (users++);
		app().getDataCache().register(name, "pw123456");
		login(name, "pw123456");
		return name;
	}

	/** Puts goods in the local cart and opens checkout with them priced, as the cart tab hands them on. */
	static MakeOrderAct checkout(String... codeQty) {
		// Arguments alternate code and quantity: ("1202", "1", "1001", "2") adds one of 1202 and
		// two of 1001. An odd count throws at codeQty[i + 1].
		for (int i = 0; i < codeQty.length; i += 2)
			app().getDataCache().getLocalStore().addToCart(codeQty[i], Integer.parseInt(codeQty[i + 1]));
		Result priced = app().getDataCache().loadCartGoods(app().getDataCache().getLocalStore().getCartGoods());
		ArrayList rows = new ArrayList(), gifts = new ArrayList();
		for (Object o : (ArrayList) priced.getData())
			(((CartItem) o).getOptionId() == null || ((CartItem) o).getOptionId().equals("") ? rows : gifts).add(o);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeOrderAct.class);
		intent.putExtra("CartGoodsList", rows);
		// The gift extra is left out when there are no gifts, so MakeOrderAct sees it missing
		// rather than empty.
		if (!gifts.isEmpty())
			intent.putExtra("giftList", gifts);
		// setup runs the activity through create, start and resume, which start its loads; settle
		// then waits for them before any field is read.
		MakeOrderAct act = Robolectric.buildActivity(MakeOrderAct.class, intent).setup().get();
		settle(act);
		return act;
	}

	static void settle(MakeOrderAct act) {
		// runningTasks empties as MakeOrderAct's background tasks end, so this waits until prices,
		// address and fees are on screen.
		waitUntil(() -> act.runningTasks.isEmpty());
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Hands a child screen's result back to the screen that asked for it. */
	static void answer(MakeOrderAct act, Intent request, android.app.Activity child) {
		// A finished child's result is not delivered by itself here. receiveResult passes the
		// child's code and intent to the caller's onActivityResult under the request that started
		// it, so the request code matches.
		shadowOf(act).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void placeOrder() {
		login("testuser01", "password01");
		MakeOrderAct act = checkout("1202", "1", "1001", "2");
		assertEquals("收货人:张三", text(act.getterNameText));
		assertEquals("地址:上海市浦东新区世纪大道100号", text(act.addressText));
		assertEquals("￥8.0", text(act.moveFeeText));
		assertEquals("￥51.5", text(act.finalPriceText));

		press(act.goodsListLayout);
		Intent goods = nextStarted();
		assertEquals(3, ((ArrayList) goods.getSerializableExtra("orderlist")).size());

		press(act.chooseGetterLayout);
		Intent request = nextStarted();
		AddressListAct list = launch(request);
		// The list loads in the background; index 1 is the second of testuser01's two addresses,
		// not the one shown at first.
		waitUntil(() -> list.adapter.getCount() == 2);
		pressItem(list.addressListView, 1);
		// Choosing a row finishes the list at once, before its result is handed back.
		assertTrue(list.isFinishing());
		answer(act, request, list);
		settle(act);
		assertEquals("地址:上海市徐汇区漕溪北路200号", text(act.addressText));

		press(act.goToMakeButton);
		// The confirm dialog shows the same payable amount as the screen before the order is sent.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("￥51.5", text(confirm.findViewById(R.id.dialog_makeorder_payprice)));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		waitUntil(act::isFinishing);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		Intent detail = nextStarted();
		assertEquals(DetailOrderAct.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("SONumber").startsWith("SO"));
		// A placed order empties the local cart, so the next checkout starts from nothing.
		assertTrue(app().getDataCache().getLocalStore().getCartGoods().isEmpty());
	}

	@Test
	public void payAndGetMethod() {
		login("testuser01", "password01");
		MakeOrderAct act = checkout("1004", "1");
		press(act.payGetLayout);
		Intent request = nextStarted();
		// The request carries the current payment code; the commit sends back the code for paying
		// after delivery, which MakeOrderAct then stores in the session.
		assertEquals("150", request.getStringExtra("Pay"));
		ChoosePayAndGetMethodAcy choose = launch(request);
		press(choose.payAfterButton);
		// Pickup is not open, so pressing it only toasts and home delivery stays checked.
		press(choose.getOneselfButton);
		assertEquals("暂未开放，尽请期待", ShadowToast.getTextOfLatestToast());
		assertTrue(choose.getAtHomeButton.isChecked());
		press(choose.commitButton);
		assertEquals(1, shadowOf(choose).getResultCode());
		assertEquals("160", shadowOf(choose).getResultIntent().getStringExtra("Pay"));
		answer(act, request, choose);
		settle(act);
		assertEquals("支付方式：货到付款", text(act.payMethodText));
		assertEquals("收货方式：送货上门", text(act.getMethodText));
		assertEquals("160", app().getSessionInfo().getPaymentCode());
	}

	@Test
	public void couponsAtCheckout() {
		login("testuser01", "password01");
		MakeOrderAct act = checkout("2201", "1");
		assertEquals("￥469.0", text(act.finalPriceText));
		press(act.chooseCouponsLayout);
		Intent request = nextStarted();
		ChooseCouponsListAct choose = launch(request);
		// selectionMode is set once the coupons have loaded, so the title and button are read only
		// after that.
		waitUntil(() -> choose.selectionMode != null);
		assertEquals("请选择代金券", text(choose.topTitleView));
		assertEquals("下一步", text(choose.commitButton));
		// Vouchers come first; committing them moves the same screen on to coupons.
		View voucher = shownRow(choose.listView, 0);
		assertEquals("代金券编号：V0001", text(voucher.findViewById(R.id.tv_item_makeOrderCouponCode)));
		press(voucher.findViewById(R.id.cb_item_makeOrderCouponCheck));
		// Ticking V0001 leaves 459.0. Ticking C0001 below, which needs a quota of 100.0, lowers it
		// by exactly that amount to 359.0.
		assertEquals("459.0", text(choose.limitMoneyView));
		press(choose.commitButton);
		assertEquals("请选择优惠券", text(choose.topTitleView));
		View coupon = null;
		// Each position is rendered fresh just to read its code. The match is then taken from the
		// list as shown, so the press reaches the row the list really holds. If no row matches,
		// coupon stays null and the next assertion fails.
		for (int i = 0; i < choose.adapter.getCount(); i++) {
			View row = choose.adapter.getView(i, null, choose.listView);
			if (text(row.findViewById(R.id.tv_item_makeOrderCouponCode)).equals("优惠券编号：C0001"))
				coupon = shownRow(choose.listView, i);
		}
		assertEquals("需要优惠券额度：100.0", text(coupon.findViewById(R.id.tv_item_makeOrder_maxMoney)));
		press(coupon.findViewById(R.id.cb_item_makeOrderCouponCheck));
		assertEquals("359.0", text(choose.limitMoneyView));
		press(choose.commitButton);
		waitUntil(choose::isFinishing);
		assertEquals("优惠券使用成功", ShadowToast.getTextOfLatestToast());
		answer(act, request, choose);
		settle(act);
		// One entry for each chosen item: the voucher and the coupon.
		assertEquals(2, ((LinearLayout) act.findViewById(R.id.ll_makeOrder_showCoupons)).getChildCount());
		assertEquals("￥444.0", text(act.finalPriceText));
	}

	@Test
	public void addresses() {
		freshUser();
		ActivityController<AddressListAct> c = Robolectric.buildActivity(AddressListAct.class).setup();
		AddressListAct list = c.get();
		// The count is already 0 before loading, so waiting on it would pass at once; the closed
		// progress dialog is what marks the load as done.
		waitUntil(() -> !list.loadTask.progressDialog.isShowing());
		assertEquals(0, list.adapter.getCount());
		// a volume key is left to the system
		assertFalse(list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
		press(list.findViewById(R.id.btn_addressList_new));
		AddressUpdateAct add = launch(nextStarted());
		assertEquals("新建收货人", text(add.findViewById(R.id.tv_addressUpdate_title)));
		add.titleEdit.setText("家");
		add.nameEdit.setText("王五");
		add.phoneEdit.setText("13700000007");
		add.detailEdit.setText("上海市黄浦区南京东路1号");
		add.zipEdit.setText("200001");
		press(add.defaultCheckBox);
		press(add.yesButton);
		waitUntil(add::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the list makes it load again, which brings in the new address.
		c.pause().resume();
		waitUntil(() -> list.adapter.getCount() == 1);
		View row = shownRow(list.addressListView, 0);
		press(row.findViewById(R.id.btn_list_address_update));
		Intent editing = nextStarted();
		assertEquals("编辑", editing.getStringExtra("title"));
		AddressUpdateAct edit = launch(editing);
		assertEquals("修改收货人信息", text(edit.findViewById(R.id.tv_addressUpdate_title)));
		assertEquals("王五", edit.nameEdit.getText().toString());
		edit.phoneEdit.setText("13700000008");
		press(edit.yesButton);
		waitUntil(edit::isFinishing);
		c.pause().resume();
		// The count is 1 both before and after the reload, so the closed dialog is what shows the
		// edited address has been fetched.
		waitUntil(() -> !list.loadTask.progressDialog.isShowing() && list.adapter.getCount() == 1);
		assertEquals("13700000008", ((com.sylemex.bianlitong.model.ShippingAddress) list.adapter.getItems().get(0)).getPhone());
		// the chosen address's highlighted row, reused for an address not chosen, is white again
		list.adapter.setSelectedId(((com.sylemex.bianlitong.model.ShippingAddress) list.adapter.getItems().get(0)).getAddressId());
		View chosen = list.adapter.getView(0, null, list.addressListView);
		list.adapter.setSelectedId("");
		// The view built for the selected address is passed back as the recycled view. getView
		// must set the background on every call, or the highlight would stay on this unselected
		// row.
		View frame = list.adapter.getView(0, chosen, list.addressListView).findViewById(R.id.ll_list_address_fram);
		assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) frame.getBackground()).getColor());

		// Opening the editor with an address in personal_address makes it edit that address;
		// there, noButton deletes it after the confirm dialog.
		AddressUpdateAct del = launch(new Intent(list, AddressUpdateAct.class).putExtra("personal_address",
				(java.io.Serializable) list.adapter.getItems().get(0)));
		press(del.noButton);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		waitUntil(del::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		waitUntil(() -> !list.loadTask.progressDialog.isShowing());
		assertEquals(0, list.adapter.getCount());
	}

	@Test
	public void myCoupons() {
		login("testuser01", "password01");
		CouponsListAct act = Robolectric.buildActivity(CouponsListAct.class).setup().get();
		waitUntil(() -> act.currentFragment != null && act.currentFragment.getView() != null);
		assertTrue(listed(act, "V0001"));
		press(act.findViewById(R.id.rb_couponsList_haveUsed));
		assertTrue(listed(act, "V0002"));
		press(act.findViewById(R.id.rb_couponsList_coupons));
		press(act.findViewById(R.id.rb_couponsList_outDate));
		assertTrue(listed(act, "C0003"));

		// turned while they load, sent to the background, then turned again: each list is there once
		ActivityController<CouponsListAct> turned;
		// The server's monitor is held over setup, recreate, pause, save and stop. Server code
		// that locks the same object has to wait, so the lists are still loading while the
		// activity is turned and stopped.
		synchronized (server) {
			turned = Robolectric.buildActivity(CouponsListAct.class).setup();
			turned.recreate().pause().saveInstanceState(new android.os.Bundle()).stop();
		}
		CouponsListAct first = turned.get();
		waitUntil(() -> first.currentFragment != null);
		// restart and resume bring the activity back, then a second recreate turns it again before
		// the check.
		turned.restart().resume().recreate();
		waitUntil(() -> turned.get().currentFragment != null && turned.get().currentFragment.getView() != null);
		// A list added again by either recreate would raise the count above six.
		assertEquals(6, ((android.view.ViewGroup) turned.get().findViewById(R.id.fl_couponsList)).getChildCount());
		assertTrue(listed(turned.get(), "V0001"));
	}

	static ListView firstList(View v) {
		// Depth-first search that returns the first ListView in child order, or null when the tree
		// holds none.
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView found = firstList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	static boolean listed(CouponsListAct act, String code) {
		// Runs posted work first, so a fragment switched in by a tab press has its list filled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// android.R.id.list is the id a ListFragment gives its list; a fragment that uses other
		// ids falls back to the search.
		ListView lv = (ListView) act.currentFragment.getView().findViewById(android.R.id.list);
		if (lv == null)
			lv = firstList(act.currentFragment.getView());
		// Rows are rendered fresh from the adapter, so a code counts as listed even when its row
		// is off screen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (text(lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_list_couponCode)).equals(code))
				return true;
		return false;
	}

	@Test
	public void checkoutRefusals() {
		login("testuser01", "password01");
		// Three of 1003 go over its limit of two per order, so MakeOrderAct warns at once;
		// confirming the warning closes checkout.
		MakeOrderAct over = checkout("1003", "3");
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(warning).getMessage().toString().contains("最多2件"));
		press(warning, DialogInterface.BUTTON_POSITIVE);
		waitUntil(over::isFinishing);
		// checkout only adds to the local cart, so the refused goods are cleared before the next
		// checkout.
		app().getDataCache().getLocalStore().clearCart();

		MakeOrderAct act = checkout("1004", "1");
		press(act.isNeedBillCheck);
		assertEquals(View.VISIBLE, act.detailBillLayout.getVisibility());
		// The company invoice needs a title; with the title left empty the submit is refused.
		press(act.findViewById(R.id.rb_makeOrder_bill_comany));
		assertEquals(View.VISIBLE, act.billTitleEdit.getVisibility());
		press(act.goToMakeButton);
		assertEquals("您还没有单位发票抬头", ShadowToast.getTextOfLatestToast());
		// the pay method is set but the chosen address is gone: the failure is not told as success
		ShippingAddress gone = new ShippingAddress();
		gone.setAll("A-gone", "家", "No", "张三", "13800000000", "上海市", "200000");
		app().getSessionInfo().setAddress(gone);
		// The address id is unknown to the server, so refreshing the session fails with a non-zero
		// code and the server's message.
		Result refused = app().getDataCache().refreshSession();
		assertEquals("收货地址不存在", refused.getMessage());
		assertNotEquals(0, refused.getCode());

		// Logged out first so that the fresh user's session replaces testuser01's.
		app().logout();
		freshUser();
		MakeOrderAct noAddress = checkout("1004", "1");
		// A user with no addresses gets this prompt in place of a phone number, and submitting is
		// refused.
		assertEquals("请选择收货人信息", text(noAddress.phoneText));
		press(noAddress.goToMakeButton);
		assertEquals("您还没有送货地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressRulesAndNoCoupons() {
		freshUser();
		AddressUpdateAct add = launch(new Intent(app(), AddressUpdateAct.class));
		int[] messages = { R.string.address_title_not_null, R.string.address_name_not_null, R.string.address_phone_not_null,
				R.string.address_detail_address_not_null };
		int[] ids = { R.id.et_address_addresstitle, R.id.et_address_name, R.id.et_address_phone, R.id.et_address_detail_address };
		// Each press is refused for the first empty field, in the order title, name, phone,
		// detail. That field is then filled, so press i shows message i.
		for (int i = 0; i < ids.length; i++) {
			press(add.yesButton);
			assertEquals(app().getString(messages[i]), ShadowToast.getTextOfLatestToast());
			((EditText) add.findViewById(ids[i])).setText("1380000000" + i);
		}
		// an empty zip is saved as 200000; five addresses are the most
		for (int n = 0; n < 5; n++) {
			// Pass 0 saves the address filled above, and passes 1 to 4 save 地址0 to 地址3. The editor
			// left open with 地址4 is never saved, so five addresses exist.
			press(add.yesButton);
			waitUntil(add::isFinishing);
			add = launch(new Intent(app(), AddressUpdateAct.class));
			for (int id : ids)
				((EditText) add.findViewById(id)).setText("地址" + n);
		}
		AddressListAct list = Robolectric.buildActivity(AddressListAct.class).setup().get();
		waitUntil(() -> list.adapter.getCount() == 5);
		press(list.findViewById(R.id.btn_addressList_new));
		// With five addresses stored, the list refuses to open the editor for a sixth.
		assertEquals("送货地址不能超过5个!", ShadowToast.getTextOfLatestToast());

		// The fresh user has no coupons, so the chooser toasts and closes itself.
		ChooseCouponsListAct coupons = launch(new Intent(app(), ChooseCouponsListAct.class).putExtra("OrderAmount", 100.0));
		waitUntil(coupons::isFinishing);
		assertEquals("您没有优惠券！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftRowTakenForAnotherGiftKeepsItsPicture() {
		for (String code : new String[] { "1001", "1002" })
			app().getDataCache().getLocalStore().addToCart(code, 1);
		// Two goods from the local cart, priced, are passed to GiftChooseAct as its gift rows.
		ArrayList rows = (ArrayList) app().getDataCache().loadCartGoods(app().getDataCache().getLocalStore().getCartGoods()).getData();
		GiftChooseAct act = launch(new Intent(app(), GiftChooseAct.class).putExtra("gift", rows));
		// Row 0's view is reused for row 1, and the picture is found through iv_list_cart_bmp in
		// each row.
		assertTrue(reusedRowKeepsItsPicture(act.adapter, act.giftList, 0, 1, r -> r.findViewById(R.id.iv_list_cart_bmp)));
	}
}
