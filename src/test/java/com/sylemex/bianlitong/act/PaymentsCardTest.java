/*
 * Covers store cards for testuser01 after binding this device: the card list and its labels, a
 * card's control screen, and its transaction list with paging and a chosen date range. It also
 * pays a gas bill through BltCardPayAct. Helpers such as text, count, startedBy and payAndConfirm
 * come from PaymentsPhoneTest, and the bill screens come from PaymentsUtilityTest. Server data
 * made in a test, such as eight card payments or a settled bill, is what later steps of the same
 * test read back.
 */
package com.sylemex.bianlitong.act;

import static com.sylemex.bianlitong.act.PaymentsPhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.AppTestSupport;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.cache.DataCache;
import com.sylemex.bianlitong.model.ChoiceItem;
import com.sylemex.bianlitong.model.TextValue;

/** Store cards: the card list, a card's transactions, and paying with a card (BltCardPayAct). */
@RunWith(RobolectricTestRunner.class)
public class PaymentsCardTest extends AppTestSupport {

	static DataCache dc() {
		return app().getDataCache();
	}

	/** Logs in testuser01 and binds this device (as BindUser2FastAct does), which card payment needs. */
	static void loginAndBind() {
		login("testuser01", "password01");
		// bindDevice's data is a Boolean that must be true; the binding has to exist before any
		// card screen opens.
		assertTrue((Boolean) dc().bindDevice("20131111", "testuser01", "password01", "张三", "310101198001010016", "0")
				.getData());
	}

	@Test
	public void storeCards() {
		loginAndBind();
		BltCardManageAct manage = Robolectric.buildActivity(BltCardManageAct.class).setup().get();
		ListView cards = (ListView) manage.findViewById(R.id.lv_blyCardManage_bltCardList);
		// The cards load in the background; row 0 has online payment and row 2 does not.
		waitUntil(() -> cards.getAdapter().getCount() == 3);
		View first = cards.getAdapter().getView(0, null, cards);
		assertEquals("6201000000000001", text(first, R.id.tv_item_BltCard_Code));
		assertEquals("积分：120", text(first, R.id.tv_item_BltCard_point));
		assertEquals("便利通卡", text(first, R.id.tv_item_BltCard_type));
		assertEquals("已开通网上支付", text(first, R.id.tv_item_BltCard_IsPaymengOnline));
		assertEquals("未开通网上支付", text(cards.getAdapter().getView(2, null, cards), R.id.tv_item_BltCard_IsPaymengOnline));
		press(manage.findViewById(R.id.btn_blyCardManage_addNewCard));
		assertEquals("尽请期待", ShadowToast.getTextOfLatestToast());

		// eight payments with the card today, so that its last month holds more than a page
		String cardId = ((ChoiceItem) manage.cards.get(0)).getId();
		// Each pass creates an order, takes its number from the TextValue text, and pays it with
		// card 0 using the same password and auth code that BltCardPayAct accepts below.
		for (int i = 0; i < 8; i++) {
			String orderNo = ((TextValue) dc().createOrder("13800000001", "1", "1").getData()).getText();
			assertTrue((Boolean) dc().payByCard(orderNo, cardId, "123456", "8888").getData());
		}

		pressItem(cards, 0);
		BltCardControlAct control = launch(nextStarted());
		// Card 0 already pays online, and its control screen hides the open-payment row.
		assertEquals(View.GONE, control.findViewById(R.id.rl_blyCardControl_OpenPayment).getVisibility());
		for (int row : new int[] { R.id.rl_blyCardControl_changePass, R.id.rl_blyCardControl_unbind }) {
			// Both rows toast the same text, so the toast is reset before each press; otherwise
			// the first toast would satisfy the second check.
			ShadowToast.reset();
			press(control.findViewById(row));
			assertEquals("尽请期待", ShadowToast.getTextOfLatestToast());
		}
		press(control.findViewById(R.id.rl_blyCardControl_TransactionDetails));
		// Opening the transactions closes the control screen before the list starts.
		assertTrue(control.isFinishing());
		BltCardTransactionDetailsListAct details = launch(nextStarted());

		ListView records = (ListView) details.findViewById(R.id.lv_BltCardTransactionDetailsList);
		Spinner range = (Spinner) details.findViewById(R.id.spinner_BltCardTransactionDetailsList_time);
		range.setSelection(4); // 过去一月
		// The first page holds 10 rows; queryTask going back to null marks the query as finished.
		waitUntil(() -> count(records) == 10 && details.queryTask == null);
		// after today's payments, yesterday's top-up shows its amount
		View topUp = records.getAdapter().getView(0, null, records);
		// Rows are scanned from the top until the first top-up, which comes after today's
		// payments.
		for (int i = 0; !text(topUp, R.id.tv_itemBltCardTransactionDetails_abstract).equals("充值"); i++)
			topUp = records.getAdapter().getView(i + 1, null, records);
		assertEquals("200.00", text(topUp, R.id.tv_itemBltCardTransactionDetails_money));
		// Reporting the last of 11 items as visible and then state 0, SCROLL_STATE_IDLE, makes the
		// list fetch its next page, so it grows past 10.
		details.onScroll(records, 0, 11, 11);
		details.onScrollStateChanged(records, 0);
		waitUntil(() -> count(records) > 10 && details.queryTask == null);

		// two dates from DateChooseAct (both today): only today's payments
		ShadowActivity.IntentForResult pick = startedBy(details, () -> {
			// Position 7 opens DateChooseAct for a result; idling runs the spinner's selection
			// callback so that startedBy can capture the start.
			range.setSelection(7);
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertEquals(DateChooseAct.class.getName(), pick.intent.getComponent().getClassName());
		answerWith(details, pick, R.id.btn_dateChoose_commit);
		// At least the eight payments made today must come back, and every row must be a payment
		// dated today.
		waitUntil(() -> details.queryTask == null && count(records) >= 8);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		for (int i = 0; i < count(records); i++) {
			View row = records.getAdapter().getView(i, null, records);
			assertTrue(text(row, R.id.tv_itemBltCardTransactionDetails_date).startsWith(today));
			assertEquals("消费", text(row, R.id.tv_itemBltCardTransactionDetails_abstract));
		}
	}

	/** Runs the started activity, presses one of its buttons and hands its answer back. */
	static void answerWith(Activity caller, ShadowActivity.IntentForResult started, int button) {
		Activity callee = launch(started.intent);
		// The button must finish the callee, or no result would be set.
		press(callee.findViewById(button));
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
		// Runs what onActivityResult posted, such as the new query.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payBillWithStoreCard() {
		loginAndBind();
		// Opens the first gas company's screen; the bill lookup fills in the amount due.
		PublicPayAct pay = PaymentsUtilityTest.company(R.id.rb_tab_gas, 0);
		PaymentsUtilityTest.lookUp(pay, "3000000001");
		assertEquals("68.50元", text(pay, R.id.tv_public_mustpay));
		// no method chosen
		press(pay.findViewById(R.id.btn_public_pay));
		assertEquals("您还有信息未完成！", ShadowToast.getTextOfLatestToast());
		((Spinner) pay.findViewById(R.id.sp_public_payMethod)).setSelection(1);
		assertEquals("68.50元", text(pay, R.id.tv_public_realpay));
		ShadowActivity.IntentForResult card = payAndConfirm(pay, R.id.btn_public_pay, "确认充值订单");
		assertEquals(1, card.requestCode);

		BltCardPayAct cardPay = launch(card.intent);
		assertEquals("便利通卡支付", text(cardPay, R.id.tv_blyPay_title));
		waitUntil(() -> cardPay.cardSpinner.getCount() == 1);
		// an empty auth code is ignored; a wrong password comes back as the server's refusal
		((EditText) cardPay.findViewById(R.id.et_bltPay_payPass)).setText("000000");
		press(cardPay.findViewById(R.id.btn_bltPay_commit));
		assertFalse(cardPay.isFinishing());
		((EditText) cardPay.findViewById(R.id.et_bltPay_cardAutnCode)).setText("8888");
		press(cardPay.findViewById(R.id.btn_bltPay_commit));
		// A wrong password still ends the screen. The failure comes back in the result, and
		// PublicPayAct shows it with the server's message.
		waitUntil(cardPay::isFinishing);
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		shadowOf(pay).receiveResult(card.intent, shadowOf(cardPay).getResultCode(), shadowOf(cardPay).getResultIntent());
		assertEquals("支付失败！支付密码错误", resultMessage());
		closeResult();

		// The same request intent starts a second try after the failed one.
		BltCardPayAct again = launch(card.intent);
		waitUntil(() -> again.cardSpinner.getCount() == 1);
		((EditText) again.findViewById(R.id.et_bltPay_payPass)).setText("123456");
		((EditText) again.findViewById(R.id.et_bltPay_cardAutnCode)).setText("8888");
		press(again.findViewById(R.id.btn_bltPay_commit));
		waitUntil(again::isFinishing);
		shadowOf(pay).receiveResult(card.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertEquals("支付成功！", resultMessage());
		closeResult();
		// Closing the success message finishes the bill screen.
		assertTrue(pay.isFinishing());

		// the bill is settled now: looking it up again shows the server's refusal
		PublicPayAct next = PaymentsUtilityTest.company(R.id.rb_tab_gas, 0);
		PaymentsUtilityTest.lookUp(next, "3000000001");
		// The settled bill is refused on lookup, and the confirm block stays hidden.
		assertEquals("该账单已缴清，无需再缴", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, next.findViewById(R.id.ll_public_confirmOK).getVisibility());
	}
}
