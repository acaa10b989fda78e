/*
 * Tests the order screens and payments end to end against the test server. placeOrder submits a
 * one-line cart of goods 1002 through DataCache and returns the new order number. openOrder opens
 * that number in DetailOrderAct and waits for its detail panel. The payment tests chain
 * DetailOrderAct, ChoosePayOnlineAct and then PayActivity or BltCardPayAct. Each started activity
 * is read with nextStarted(), started by hand, and its result handed back with returnResult, so
 * every step of the chain runs in order. Lists are read through their adapters with rows(), which
 * leaves out the paging footer.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.act.BindUser2FastAct;
import com.sylemex.bianlitong.act.BltCardPayAct;
import com.sylemex.bianlitong.act.ChoosePayOnlineAct;
import com.sylemex.bianlitong.act.DetailGoodsAct;
import com.sylemex.bianlitong.act.DetailOrderAct;
import com.sylemex.bianlitong.act.OrderGoodsListAct;
import com.sylemex.bianlitong.act.OrderListAct;
import com.sylemex.bianlitong.cache.DataCache;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.OrderOptions;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util.InstallationId;
import com.unionpay.uppay.PayActivity;

/** Orders (list, detail, on-sale list) and paying an order by UnionPay or a store card. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestSupport {

	static DataCache dc() {
		return app().getDataCache();
	}

	static void idle() {
		// Runs every task already queued on the main looper, for presses whose effects are posted
		// rather than run at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Places an order of one 1002 for the logged-in user through the app's checkout calls. */
	static String placeOrder(String payCode, String invoiceTitle) {
		ArrayList<CartItem> cart = new ArrayList<>();
		cart.add(new CartItem("1002", 1));
		// Checkout is opened with the cart as JSON and an empty second argument. The options it
		// returns are then changed in place before submitOrder, which takes no arguments, so the
		// call order is checkout, options, submit.
		OrderOptions options = (OrderOptions) dc().openCheckout(CartItem.toCartJson(cart), "").getData();
		// When setPaymentCode returns true, the session is refreshed before submitting. The tests
		// use 150 for orders that the detail screen labels online payment and 160 for those it
		// labels cash on delivery.
		if (options.setPaymentCode(payCode))
			dc().refreshSession();
		// A null title leaves the invoice off; any title turns it on, and the detail tests check
		// company, personal and no invoice.
		if (invoiceTitle != null) {
			options.setNeedInvoice(true);
			options.setInvoiceTitle(invoiceTitle);
		}
		options.setRemark("放门口");
		// The data returned is the order number that the other tests open as the SONumber extra.
		return (String) dc().submitOrder().getData();
	}

	static void bindDevice() {
		// Binds the device for testuser01, which card payment needs; the result's message is the
		// assertion message, so a refusal says why.
		Result bound = dc().bindDevice("20131111", "testuser01", "password01", "张三", "310101198001010016", "0");
		assertTrue(bound.getMessage(), (Boolean) bound.getData());
	}

	static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static DetailOrderAct openOrder(String so) {
		// The order number travels as the SONumber extra; the test waits until the detail layout
		// turns visible before it reads any field.
		DetailOrderAct act = start(DetailOrderAct.class, intent(DetailOrderAct.class).putExtra("SONumber", so));
		waitUntil(() -> act.findViewById(R.id.ll_detail_order).getVisibility() == View.VISIBLE);
		return act;
	}


	/** Hands the result the started activity set back to the caller that started it. */
	static void returnResult(Activity caller, Intent started, Activity callee) {
		// The callee must already be finishing, or it has set no final result. The caller then
		// receives the callee's code and intent for the request intent that started it, and idling
		// lets any dialog opened in onActivityResult appear before the asserts read it.
		ShadowActivity shadow = shadowOf(callee);
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	static String latestDialogMessage() {
		// Reads only the newest AlertDialog, so call it after the dialog under test opens and
		// before another one does.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void press(int button) {
		press(ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	static ListView list(FragmentActivity act, String tag) {
		// Each order tab is a fragment found by its tag, and its view holds the list lv_orderList;
		// a tag that is not there fails here with a NullPointerException.
		return act.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_orderList);
	}

	/** Rows of a list (footer excluded), as its adapter draws them. */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		// A null convertView makes a fresh row each time, so the returned rows are new views built
		// from the adapter's data. The footer count is subtracted because the paging footer is the
		// adapter's last item.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void clickRow(ListView list, int position) {
		// Idles after the click so that the work it posts has run before the test looks at started
		// activities.
		pressItem(list, position);
		idle();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void orderListShowsTabsAndOpensAnOrder() {
		login("testuser01", "password01");
		// One new online order, expected at the top of the underway list with a total of 15.90.
		String so = placeOrder("150", null);
		OrderListAct act = start(OrderListAct.class, intent(OrderListAct.class));
		assertEquals("我的订单", text(act, R.id.tv_orderList_title));
		ListView underway = list(act, "Underway");
		// The list fills after setup, so the test waits for a row before reading it.
		waitUntil(() -> rows(underway).size() > 0);
		View first = rows(underway).get(0);
		assertEquals("订单号：" + so, rowText(first, R.id.tv_list_order_code));
		assertEquals("订单状态：初始状态", rowText(first, R.id.tv_list_order_status));
		assertEquals("支付方式：在线支付", rowText(first, R.id.tv_list_order_payMethod));
		assertEquals("￥15.90", rowText(first, R.id.tv_list_order_price));

		// Switching to the void tab must show the Void fragment and hide Underway, and the first
		// void row must carry the voided status.
		press(act.findViewById(R.id.rb_orderlist_orderdestory));
		idle();
		assertTrue(act.getSupportFragmentManager().findFragmentByTag("Void").isVisible());
		assertFalse(act.getSupportFragmentManager().findFragmentByTag("Underway").isVisible());
		ListView voids = list(act, "Void");
		waitUntil(() -> rows(voids).size() > 0);
		assertEquals("订单状态：作废订单", rowText(rows(voids).get(0), R.id.tv_list_order_status));

		press(act.findViewById(R.id.rb_orderlist_handleorder));
		idle();
		// Back on the underway tab, tapping row 0 must start DetailOrderAct with this order's
		// number.
		clickRow(underway, 0);
		Intent detail = nextStarted();
		assertEquals(DetailOrderAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(so, detail.getStringExtra("SONumber"));

		// turned on the void tab: each list is there once, the void one shown
		org.robolectric.android.controller.ActivityController<OrderListAct> turned =
				Robolectric.buildActivity(OrderListAct.class, intent(OrderListAct.class)).setup();
		// The void tab is chosen before recreate. The rebuilt activity must keep that choice and
		// must not add the lists again, so its container holds exactly three children.
		press(turned.get().findViewById(R.id.rb_orderlist_orderdestory));
		turned.recreate();
		idle();
		assertEquals(3, ((android.view.ViewGroup) turned.get().findViewById(R.id.fl_blt_order)).getChildCount());
		assertTrue(turned.get().getSupportFragmentManager().findFragmentByTag("Void").isVisible());
	}

	@Test
	public void orderDetailShowsTheOrderAndItsGoods() {
		login("testuser01", "password01");
		// The title given here must come back as a company invoice carrying that title.
		String so = placeOrder("150", "上海某某公司");
		DetailOrderAct act = openOrder(so);
		assertEquals("订单号:" + so, text(act, R.id.tv_detail_order_ordercode));
		assertEquals("￥15.90", text(act, R.id.tv_detail_order_allprice));
		assertEquals("状态:初始状态", text(act, R.id.tv_detail_order_state));
		assertEquals("下单人:testuser01", text(act, R.id.tv_detail_order_person_buy));
		assertEquals("付款方式:在线支付", text(act, R.id.tv_detail_order_paymothed));
		assertEquals("手机:13800000001", text(act, R.id.tv_detail_order_mophone));
		assertEquals("收货人:张三", text(act, R.id.tv_detail_order_person_get));
		assertEquals("运输方式:送货上门", text(act, R.id.tv_detail_order_getmothed));
		assertEquals("地址:上海市浦东新区世纪大道100号", text(act, R.id.tv_detail_order_address));
		assertEquals("备注:放门口", text(act, R.id.tv_detail_order_remark));
		assertEquals("公司发票", text(act, R.id.tv_detailOrder_billKind));
		assertEquals("发票抬头：上海某某公司", text(act, R.id.tv_detail_order_BillTitle));
		// The pay button shows for an online order; orderDetailBranches checks that it is gone for
		// cash on delivery.
		assertEquals(View.VISIBLE, act.findViewById(R.id.btn_detailOrder_gotoPay).getVisibility());

		press(act.findViewById(R.id.rl_detail_order_goodslist));
		Intent goods = nextStarted();
		assertEquals(OrderGoodsListAct.class.getName(), goods.getComponent().getClassName());
		// The goods go to OrderGoodsListAct as a serializable list under orderlist, with one entry
		// per cart line, here one.
		List<?> lines = (List<?>) goods.getSerializableExtra("orderlist");
		assertEquals(1, lines.size());
		Activity goodsList = start(OrderGoodsListAct.class, goods);
		ListView goodsRows = (ListView) goodsList.findViewById(R.id.lv_orderGoods_list);
		assertEquals("￥7.90", rowText(shownRow(goodsRows, 0), R.id.tv_list_order_goods_price));
		clickRow(goodsRows, 0);
		assertEquals(DetailGoodsAct.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void onSaleListCountsDownRefreshesAndOpensGoods() {
		// No login is needed. The screen gets the OnsaleGoods marker and a ready list from
		// loadHotGoods("3"), and two rows are expected from it.
		Intent open = intent(OrderListAct.class).putExtra("OnsaleGoods", "OnsaleGoods")
				.putExtra("onsaleList", (Serializable) dc().loadHotGoods("3").getData());
		OrderListAct act = start(OrderListAct.class, open);
		assertEquals("移动专享", text(act, R.id.tv_orderList_title));
		ListView onsale = list(act, "OnSaleGoods");
		assertEquals(2, rows(onsale).size());
		View row = rows(onsale).get(0);
		assertEquals("奥利奥夹心饼干 390g", rowText(row, R.id.tv_list_onsalegoods_name));
		assertTrue(rowText(row, R.id.tv_list_onsalegoods_finalprice).contains("12.90"));
		// Two seconds of looper time let the row's countdown run, after which its date text must
		// contain a time in the form hh:mm:ss.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertTrue(rowText(row, R.id.tv_list_onsalegoods_date), rowText(row, R.id.tv_list_onsalegoods_date)
				.matches(".*\\d\\d:\\d\\d:\\d\\d.*"));
		assertTrue(reusedRowKeepsItsPicture(onsale.getAdapter(), onsale, 0, 1, r -> r.findViewById(R.id.iv_list_onsalegoods_image)));
		// a row reused half a second later for the other goods counts down that goods' time only
		View reused = onsale.getAdapter().getView(0, null, onsale);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		// Trace: the row is built for goods 0, 500 ms pass, and then it is rebound to goods 1 next
		// to a fresh row for goods 1. After 1700 ms more both must read the same, so the rebound
		// row no longer counts down for goods 0.
		onsale.getAdapter().getView(1, reused, onsale);
		View own = onsale.getAdapter().getView(1, null, onsale);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1700));
		assertEquals(rowText(own, R.id.tv_list_onsalegoods_date), rowText(reused, R.id.tv_list_onsalegoods_date));

		TextView refresh = act.findViewById(R.id.btn_orderList_screen);
		assertEquals("刷新", refresh.getText().toString());
		// Refresh empties the list at once and must fill it back to two rows.
		press(refresh);
		assertEquals(0, rows(onsale).size());
		waitUntil(() -> rows(onsale).size() == 2);

		clickRow(onsale, 1);
		Intent goods = nextStarted();
		assertEquals(DetailGoodsAct.class.getName(), goods.getComponent().getClassName());
	}

	@Test
	public void payOnlineByUnionPayAnswersUnpaidUnlessTheTestSaysPaid() {
		login("testuser01", "password01");
		DetailOrderAct order = openOrder(placeOrder("150", null));
		press(order.findViewById(R.id.btn_detailOrder_gotoPay));
		Intent choose = nextStarted();
		// The chooser starts from the intent DetailOrderAct built, so it carries that order.
		ChoosePayOnlineAct payOnline = start(ChoosePayOnlineAct.class, choose);

		press(payOnline.findViewById(R.id.ll_payOline_UnionPay));
		Intent union = nextStarted();
		assertEquals(PayActivity.class.getName(), union.getComponent().getClassName());
		// UnionPay must receive a non-empty tn extra.
		assertTrue(union.getStringExtra("tn").length() > 0);
		// With no answer prepared, PayActivity returns an unpaid result; the chooser stays open
		// with the failure dialog, so the user can try again.
		returnResult(payOnline, union, start(PayActivity.class, union));
		assertEquals("支付失败！", latestDialogMessage());
		assertFalse(payOnline.isFinishing());

		press(payOnline.findViewById(R.id.ll_payOline_UnionPay));
		union = nextStarted();
		// The answer is set for the next PayActivity, so it must come before that activity starts.
		PayActivity.answerNextForTest("success");
		returnResult(payOnline, union, start(PayActivity.class, union));
		assertEquals("支付成功！", latestDialogMessage());
		// Closing the success dialog with the negative button finishes the chooser, and its result
		// then reaches the order screen, which shows the delayed-data notice.
		press(AlertDialog.BUTTON_NEGATIVE);
		returnResult(order, choose, payOnline);
		assertEquals("支付成功，订单数据可能会延迟，请耐心等候", latestDialogMessage());
	}

	@Test
	public void payByStoreCardLowersTheBalance() {
		login("testuser01", "password01");
		// Card payment needs a bound device, so the binding comes before the order is opened.
		bindDevice();
		String so = placeOrder("150", null);
		DetailOrderAct order = openOrder(so);
		press(order.findViewById(R.id.btn_detailOrder_gotoPay));
		Intent choose = nextStarted();
		ChoosePayOnlineAct payOnline = start(ChoosePayOnlineAct.class, choose);
		press(payOnline.findViewById(R.id.ll_payOnline_BLTCardPay));
		Intent cardPay = nextStarted();
		BltCardPayAct act = start(BltCardPayAct.class, cardPay);
		assertEquals("便利通卡支付", text(act, R.id.tv_blyPay_title));
		Spinner cards = act.findViewById(R.id.spinner_blyPay_CardId);
		// The spinner fills once the card list arrives, and its first card is selected.
		waitUntil(() -> cards.getCount() > 0);
		assertEquals("6201000000000001", cards.getSelectedItem().toString());

		// The balance is read first, so the check works from any start: 100.00 before must become
		// 84.10 after this 15.90 order.
		BigDecimal before = new BigDecimal(server.cardBalance("6201000000000001"));
		((EditText) act.findViewById(R.id.et_bltPay_payPass)).setText("123456");
		((EditText) act.findViewById(R.id.et_bltPay_cardAutnCode)).setText("8888");
		// Commits with both the payment password and the card code filled in; on success the
		// activity finishes by itself.
		press(act.findViewById(R.id.btn_bltPay_commit));
		waitUntil(act::isFinishing);
		assertEquals(before.subtract(new BigDecimal("15.90")), new BigDecimal(server.cardBalance("6201000000000001")));
		// The server must also mark the order as Paid.
		assertEquals("Paid", server.orderStatus(so));

		returnResult(payOnline, cardPay, act);
		assertEquals("支付成功！", latestDialogMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		returnResult(order, choose, payOnline);
		assertEquals("支付成功，订单数据可能会延迟，请耐心等候", latestDialogMessage());
	}

	// ---------------------------------------------------------------- rules, branches, errors

	@Test
	public void orderDetailBranches() {
		// Without a SONumber extra, the activity shows a toast and finishes at once.
		DetailOrderAct none = start(DetailOrderAct.class, intent(DetailOrderAct.class));
		assertEquals("没有订单号，无法打开订单", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		login("testuser01", "password01");
		// Code 160 with the title 个人 gives cash on delivery, no pay button and a personal invoice
		// whose title line is hidden.
		DetailOrderAct cod = openOrder(placeOrder("160", "个人"));
		assertEquals("付款方式:货到付款", text(cod, R.id.tv_detail_order_paymothed));
		assertEquals(View.GONE, cod.findViewById(R.id.btn_detailOrder_gotoPay).getVisibility());
		assertEquals("个人发票", text(cod, R.id.tv_detailOrder_billKind));
		assertEquals(View.GONE, cod.findViewById(R.id.tv_detail_order_BillTitle).getVisibility());

		// With a null title the screen shows that there is no invoice, and the title line stays
		// hidden.
		DetailOrderAct plain = openOrder(placeOrder("150", null));
		assertEquals("没有发票信息", text(plain, R.id.tv_detailOrder_billKind));
		assertEquals(View.GONE, plain.findViewById(R.id.tv_detail_order_BillTitle).getVisibility());
	}

	@Test
	public void orderListEmptyLoggedOutAndUnpaidPagedToTheEnd() {
		// When logged out, the list finishes by itself with result code 12 and a toast asking the
		// user to log in.
		OrderListAct loggedOut = start(OrderListAct.class, intent(OrderListAct.class));
		waitUntil(loggedOut::isFinishing);
		assertEquals(12, shadowOf(loggedOut).getResultCode());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// A name built from the nanosecond clock, at most nine digits, gives a new account with no
		// orders on each run.
		String fresh = "orders" + System.nanoTime() % 1000000000L;
		dc().register(fresh, "pass1234");
		login(fresh, "pass1234");
		OrderListAct empty = start(OrderListAct.class, intent(OrderListAct.class));
		View emptyView = empty.getSupportFragmentManager().findFragmentByTag("Underway").getView()
				.findViewById(R.id.tv_null_list);
		// The toast is reset before the wait, so the assertNull below shows that an empty list
		// shows only its empty text and no toast.
		ShadowToast.reset();
		waitUntil(() -> "暂时没有订单".equals(((TextView) emptyView).getText().toString()));
		assertTrue(emptyView.isShown());
		assertNull(ShadowToast.getLatestToast());

		login("testuser01", "password01");
		// This makes at least eleven unpaid orders, more than the ten rows the first page shows.
		for (int i = 0; i < 11; i++)
			placeOrder("150", null);
		// The Payorder extra opens the unpaid list, kept in the Approved fragment.
		OrderListAct unpaid = start(OrderListAct.class, intent(OrderListAct.class).putExtra("Payorder", "Payorder"));
		assertEquals("待付款订单", text(unpaid, R.id.tv_orderList_title));
		ListView list = list(unpaid, "Approved");
		waitUntil(() -> rows(list).size() == 10);
		// Each pass taps the footer position just past the last row, then waits for more rows or
		// for the footer to hide; the loop ends when the footer is hidden or removed.
		while (list.getFooterViewsCount() > 0 && footerShown(list)) {
			int before = rows(list).size();
			clickRow(list, before);
			waitUntil(() -> rows(list).size() > before || !footerShown(list));
		}
		// Paging to the end must raise no toast.
		assertNull(ShadowToast.getLatestToast());
		List<String> seen = new ArrayList<>();
		// Every row must be unpaid, and no order number may appear twice, so pages do not overlap;
		// more than ten rows proves that a later page loaded.
		for (View row : rows(list)) {
			assertEquals("订单状态：初始状态", rowText(row, R.id.tv_list_order_status));
			String code = rowText(row, R.id.tv_list_order_code);
			assertFalse(seen.contains(code));
			seen.add(code);
		}
		assertTrue(seen.size() > 10);
	}

	static boolean footerShown(ListView list) {
		// The footer is the adapter's last item, drawn fresh, and the paging loop stops once it is
		// not visible.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.getVisibility() == View.VISIBLE;
	}

	@Test
	public void unionPayRefusedOrCancelled() {
		login("testuser01", "password01");
		// The chooser gets a cash-on-delivery order's detail directly under DetailOrderObjecj;
		// UnionPay must refuse it with a dialog and start nothing.
		Intent cod = intent(ChoosePayOnlineAct.class).putExtra("DetailOrderObjecj",
				(Serializable) dc().loadSalesOrderDetail(placeOrder("160", null)).getData());
		ChoosePayOnlineAct payCod = start(ChoosePayOnlineAct.class, cod);
		press(payCod.findViewById(R.id.ll_payOline_UnionPay));
		// A progress dialog opens first, so the wait skips it and stops at the next AlertDialog
		// that is not a ProgressDialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("货到付款订单无需在线支付", latestDialogMessage());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		DetailOrderAct order = openOrder(placeOrder("150", null));
		press(order.findViewById(R.id.btn_detailOrder_gotoPay));
		ChoosePayOnlineAct payOnline = start(ChoosePayOnlineAct.class, nextStarted());
		press(payOnline.findViewById(R.id.ll_payOline_UnionPay));
		Intent union = nextStarted();
		// The cancel answer makes the chooser report that the user cancelled.
		PayActivity.answerNextForTest("cancel");
		returnResult(payOnline, union, start(PayActivity.class, union));
		assertEquals("用户取消了支付", latestDialogMessage());
	}

	@Test
	public void storeCardRefusalsCancelAndEmptyFields() {
		login("testuser01", "password01");
		bindDevice();
		DetailOrderAct order = openOrder(placeOrder("150", null));
		press(order.findViewById(R.id.btn_detailOrder_gotoPay));
		ChoosePayOnlineAct payOnline = start(ChoosePayOnlineAct.class, nextStarted());

		// The user has no platinum card enabled, so BltCardPayAct finishes by itself and the
		// chooser repeats the reason in its failure dialog.
		press(payOnline.findViewById(R.id.ll_payOnline_PlatinaCardPay));
		Intent platina = nextStarted();
		BltCardPayAct noCard = start(BltCardPayAct.class, platina);
		assertEquals("白金卡支付", text(noCard, R.id.tv_blyPay_title));
		waitUntil(noCard::isFinishing);
		returnResult(payOnline, platina, noCard);
		assertEquals("支付失败！您没有开通网上支付的白金卡", latestDialogMessage());

		press(payOnline.findViewById(R.id.ll_payOnline_BonusCardPay));
		Intent bonus = nextStarted();
		BltCardPayAct act = start(BltCardPayAct.class, bonus);
		assertEquals("红利卡支付", text(act, R.id.tv_blyPay_title));
		Spinner cards = act.findViewById(R.id.spinner_blyPay_CardId);
		waitUntil(() -> cards.getCount() > 0);
		assertEquals("6202000000000002", cards.getSelectedItem().toString());
		EditText pass = act.findViewById(R.id.et_bltPay_payPass);
		pass.setText("000000");
		press(act.findViewById(R.id.btn_bltPay_commit));
		idle();
		// A commit with the card code still empty leaves the activity open and sends nothing.
		assertFalse(act.isFinishing());
		((EditText) act.findViewById(R.id.et_bltPay_cardAutnCode)).setText("6666");
		// With both fields filled but the wrong password, the server refuses: a toast, the
		// activity finishes, the balance stays at 200.00 and the failure dialog repeats the
		// reason.
		press(act.findViewById(R.id.btn_bltPay_commit));
		waitUntil(act::isFinishing);
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("200.00", server.cardBalance("6202000000000002"));
		returnResult(payOnline, bonus, act);
		assertEquals("支付失败！支付密码错误", latestDialogMessage());

		press(payOnline.findViewById(R.id.ll_payOnline_BLTCardPay));
		Intent blt = nextStarted();
		BltCardPayAct back = start(BltCardPayAct.class, blt);
		// Pressing the back button returns a result the chooser reports as a cancel.
		press(back.findViewById(R.id.btn_blyPay_back));
		returnResult(payOnline, blt, back);
		assertEquals("用户取消支付", latestDialogMessage());
	}

	@Test
	public void unboundPhoneIsAskedToBind() throws Exception {
		// Clearing the static installationId makes the app see a device that was never bound;
		// being static, the change stays in force for the rest of this test.
		Field id = InstallationId.class.getDeclaredField("installationId");
		id.setAccessible(true);
		id.set(null, null); // a phone never bound
		login("testuser01", "password01");
		DetailOrderAct order = openOrder(placeOrder("150", null));
		press(order.findViewById(R.id.btn_detailOrder_gotoPay));
		ChoosePayOnlineAct payOnline = start(ChoosePayOnlineAct.class, nextStarted());
		press(payOnline.findViewById(R.id.ll_payOnline_BLTCardPay));
		Intent blt = nextStarted();
		BltCardPayAct act = start(BltCardPayAct.class, blt);
		waitUntil(act::isFinishing);
		assertEquals("您还未绑定，请先绑定才能支付！", ShadowToast.getTextOfLatestToast());
		returnResult(payOnline, blt, act);
		assertEquals("您还未绑定，请先绑定才能支付！", latestDialogMessage());
		// The negative button on the not-bound dialog starts BindUser2FastAct.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(BindUser2FastAct.class.getName(), nextStarted().getComponent().getClassName());
	}
}
