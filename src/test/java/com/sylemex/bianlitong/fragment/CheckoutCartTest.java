/*
 * Tests the cart tab of MainActivity and the start of checkout under Robolectric. Goods are put
 * straight into the local store, the cart is opened logged out, then login makes it reload and
 * price the rows, which the tests wait for through the fragment's pending flag and adapter count.
 * Login state and FragmentRegistry are static, so @Before resets them to keep each test
 * independent.
 */
package com.sylemex.bianlitong.fragment;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.AppTestSupport;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.act.MakeOrderAct;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.app.FragmentRegistry;
import com.sylemex.bianlitong.db.GoodsDao;
import com.sylemex.bianlitong.model.CartItem;

/** Cart tab and the start of checkout, through MainActivity's cart tab. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCartTest extends AppTestSupport {

	MainActivity main;

	@Before
	public void loggedOut() {
		AppData.loginAccount = "null";
		AppData.sessionId = "";
		// Clearing the registry keeps cart() from returning a fragment left by an earlier test.
		FragmentRegistry.clearFragments();
		FragmentRegistry.currentFragment = null;
	}

	GoodsDao store() {
		return app().getDataCache().getLocalStore();
	}

	CartFragment openCart() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		press(main.findViewById(R.id.rb_tab_shopcart));
		// The fragment is registered and resumed only after the tab press has been handled, so
		// both are awaited.
		waitUntil(() -> cart() != null && cart().isResumed());
		return cart();
	}

	CartFragment cart() {
		return (CartFragment) FragmentRegistry.getFragment("fragment_cart");
	}

	/** Logs in and waits for the cart to show the priced rows. */
	CartFragment loggedInCart(int rows) {
		CartFragment cart = openCart();
		login("testuser01", "password01");
		// Login starts the reload; rows is the number of goods rows expected after pricing.
		waitUntil(() -> cart.pending && cart.adapter.getCount() == rows);
		return cart;
	}

	/** The i-th goods row as the cart's list shows it, below the list's header. */
	View row(CartFragment cart, int i) {
		// The list has a header above the goods, so row i sits at the header count plus i.
		return shownRow(cart.listView, cart.listView.getHeaderViewsCount() + i);
	}


	@Test
	public void cartTab() {
		// Items added while logged out still show once the user logs in.
		store().addToCart("1001", 2);
		store().addToCart("1007", 1);
		CartFragment cart = openCart();
		assertEquals(View.VISIBLE, cart.loggedOutLayout.getVisibility());
		press(cart.loginButton);
		assertEquals("com.sylemex.bianlitong.act.LoginAct", nextStarted().getComponent().getClassName());

		login("testuser01", "password01");
		waitUntil(() -> cart.pending && cart.adapter.getCount() == 2);
		assertEquals(View.VISIBLE, cart.loggedInLayout.getVisibility());
		assertEquals(2, store().getCartGoods().size());
		View first = row(cart, 0), second = row(cart, 1);
		assertEquals("￥7.50", text(first, R.id.tv_list_cart_priceFinal));
		assertEquals("2", text(first, R.id.tv_list_cart_show_number));
		assertEquals("对不起，该商品已经下架了", text(second, R.id.tv_list_cart_warning));
		assertTrue(reusedRowKeepsItsPicture(cart.adapter, cart.listView, 0, 1, r -> r.findViewById(R.id.iv_list_cart_bmp)));

		press(cart.checkAllBox);
		// With both rows checked the total is 31.80; unchecking the second leaves 15.00, the first
		// row's 2 × 7.50.
		assertEquals("￥31.80", cart.otherCostView.getText().toString());
		press(row(cart, 1).findViewById(R.id.cb_list_cart_check));
		assertEquals("￥15.00", cart.otherCostView.getText().toString());
		assertFalse(cart.checkAllBox.isChecked());

		// quantity dialog: 2 → 3
		press(row(cart, 0).findViewById(R.id.rl_cart_list_buttom));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		press(dialog.findViewById(R.id.btn_dialog_add));
		// One press of the add button then confirm sets the quantity to 3, so the total becomes 3
		// × 7.50 = 22.50.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> cart.pending);
		assertEquals(3, store().getCartQuantity("1001"));
		assertEquals("3", text(row(cart, 0), R.id.tv_list_cart_show_number));
		assertEquals("￥22.50", cart.otherCostView.getText().toString());

		// delete the selected row
		press(cart.deleteButton);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否删除选中的商品", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> cart.pending && cart.adapter.getCount() == 1);
		// After deletion the store reports −1 for the goods, its value for an absent item.
		assertEquals(-1, store().getCartQuantity("1001"));
		press(cart.deleteButton);
		assertEquals("您还未选中商品", ShadowToast.getTextOfLatestToast());

		// pull-to-refresh reloads
		store().addToCart("1002", 1);
		// onEvent runs the pull-to-refresh reload, which picks up the goods added after the cart
		// opened.
		cart.onEvent();
		waitUntil(() -> cart.pending && cart.adapter.getCount() == 2);
	}

	@Test
	public void startCheckout() {
		store().addToCart("1202", 1);
		store().addToCart("2102", 1);
		CartFragment cart = loggedInCart(2);
		// while a pull-to-refresh reloads the cart, no order starts
		cart.onEvent();
		press(cart.gotoBuyButton);
		assertEquals("正在同步数据，请稍候", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> cart.pending);
		press(cart.gotoBuyButton);
		assertEquals("您还未选中商品", ShadowToast.getTextOfLatestToast());
		press(cart.checkAllBox);
		press(cart.gotoBuyButton);
		// With both rows checked the order is refused on quantity; unchecking the second row lets
		// it start.
		assertEquals("商品购买数量不正确", ShadowToast.getTextOfLatestToast());
		press(row(cart, 1).findViewById(R.id.cb_list_cart_check));
		press(cart.gotoBuyButton);
		Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MakeOrderAct.class.getName(), intent.getComponent().getClassName());
		// The order carries only goods 1202, and the gift list carries 1203.
		assertEquals("1202", ((CartItem) ((ArrayList) intent.getSerializableExtra("CartGoodsList")).get(0)).getId());
		assertEquals(1, ((ArrayList) intent.getSerializableExtra("CartGoodsList")).size());
		assertEquals("1203", ((CartItem) ((ArrayList) intent.getSerializableExtra("giftList")).get(0)).getId());
	}
}
