/*
 * Covers utility bills under Robolectric: choosing a company, looking up a bill, paying through
 * the payment activity, and the records list with its filters and voucher. company and lookUp
 * bring PublicPayAct to a looked-up bill; the pay and result helpers come from PaymentsPhoneTest.
 * The records list throttles requests to one per 500 ms, so pause must come before each filter
 * change.
 */
package com.sylemex.bianlitong.act;

import static com.sylemex.bianlitong.act.PaymentsPhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sylemex.bianlitong.AppTestSupport;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.view.ScaledImageView;
import com.unionpay.uppay.PayActivity;

/** Utility bills (PublicSelectAct, PublicPayAct) and their records against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsUtilityTest extends AppTestSupport {

	/** Opens the company list, picks a type tab and a company; returns the pay screen. */
	static PublicPayAct company(int tab, int position) {
		// Waits for the adapter because the company list loads after setup; the press and item
		// pick before that would hit an empty list.
		PublicSelectAct select = Robolectric.buildActivity(PublicSelectAct.class).setup().get();
		waitUntil(() -> select.adapter != null);
		press(select.findViewById(tab));
		pressItem(select.listView, position);
		// The pay screen is built from the intent the company pick started.
		return launch(nextStarted());
	}

	/** Types a barcode and looks it up. */
	static void lookUp(PublicPayAct pay, String barcode) {
		((EditText) pay.findViewById(R.id.et_public_payNumber)).setText(barcode);
		press(pay.findViewById(R.id.btn_public_confirm));
		// pendingTasks is the pay screen's own list of running lookups; an empty list means the
		// bill has been fetched or refused.
		waitUntil(() -> pay.pendingTasks.isEmpty());
	}

	@Test
	public void payUtilityBill() {
		login("testuser01", "password01");
		PublicPayAct pay = company(R.id.rb_tab_electricity, 0);
		assertEquals("电费", text(pay, R.id.tv_public_title));
		assertEquals("缴费公司：国网上海市电力公司", text(pay, R.id.tv_public_companyName));
		lookUp(pay, "1234567890");
		assertEquals("156.80元", text(pay, R.id.tv_public_mustpay));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_public_confirmOK).getVisibility());
		((Spinner) pay.findViewById(R.id.sp_public_payMethod)).setSelection(4);
		assertEquals("0.94元", text(pay, R.id.tv_public_otherpay));
		assertEquals("157.74元", text(pay, R.id.tv_public_realpay));

		// Primes a paid answer; billRefusalsAndWaitingRecord leaves it out to get an unpaid one.
		PayActivity.answerNextForTest("success");
		ShadowActivity.IntentForResult union = payAndConfirm(pay, R.id.btn_public_pay, "确认充值订单");
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		// The pay button leads to the PayActivity component, which answer then runs.
		assertEquals(PayActivity.class.getName(), union.intent.getComponent().getClassName());
		answer(pay, union);
		assertEquals("支付成功！", resultMessage());
		closeResult();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void utilityRecords() {
		login("testuser01", "password01");
		OrderListAct list = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderListAct.class)
				.putExtra("PayPublicOrder", "PayPublicOrder"));
		assertEquals("缴费记录", text(list, R.id.tv_orderList_title));
		ListView rows = rows(list, "PublicPay");
		waitUntil(() -> count(rows) > 0);
		// type 水费 and status 缴费完成: the seeded paid water bill (the list takes one request per 500 ms)
		pause();
		((Spinner) list.findViewById(R.id.sp_orderlist_publictype)).setSelection(4);
		waitUntil(() -> count(rows) > 0 && text(row(rows, 0), R.id.tv_list_public_type_name).equals("缴费类别：水费"));
		pause();
		((Spinner) list.findViewById(R.id.sp_orderlist_publicstatus)).setSelection(2);
		// Together the type and status filters narrow the list to exactly one row.
		waitUntil(() -> count(rows) == 1 && text(row(rows, 0), R.id.tv_list_public_status).equals("缴费完成"));
		assertEquals("条形码：2000654321", text(row(rows, 0), R.id.tv_list_public_barcode));
		assertEquals("缴费金额：38.60元", text(row(rows, 0), R.id.tv_list_public_amount));
		// The pay code is GF followed by digits.
		assertTrue(text(row(rows, 0), R.id.tv_list_public_paycode).matches("缴费编号：GF\\d+"));

		// a paid record shows its voucher picture from the server
		pressItem(rows, 0);
		// The voucher dialog is recognised by its class name, since it is not an AlertDialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("InfoDialog"));
		Dialog voucher = ShadowDialog.getLatestDialog();
		assertTrue(voucher.isShowing());
		ScaledImageView image = find(voucher.getWindow().getDecorView(), ScaledImageView.class);
		// The bitmap width of 300 shows the picture arrived from the server and was decoded.
		assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// and saves it
		press(find(voucher.getWindow().getDecorView(), android.widget.Button.class));
		// Saving needs a confirmation in an alert dialog before the success toast appears.
		press(ShadowAlertDialog.getLatestAlertDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals("缴费凭证保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billRefusalsAndWaitingRecord() {
		// With the account and session fields reset, picking any company sends the user to
		// LoginAct instead of the pay screen.
		AppData.loginAccount = "null";
		AppData.sessionId = "";
		PublicSelectAct select = Robolectric.buildActivity(PublicSelectAct.class).setup().get();
		waitUntil(() -> select.adapter != null);
		pressItem(select.listView, 0);
		assertEquals(LoginAct.class.getName(), nextStarted().getComponent().getClassName());

		login("testuser01", "password01");
		PublicPayAct pay = company(R.id.rb_tab_water, 0);
		// An empty barcode is refused before any lookup.
		press(pay.findViewById(R.id.btn_public_confirm));
		assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
		lookUp(pay, "999");
		assertEquals("未查询到该号码的账单", ShadowToast.getTextOfLatestToast());
		assertEquals("错误警告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The error alert is dismissed before the next lookup so it does not stay over the screen.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		lookUp(pay, "2000123456");
		((Spinner) pay.findViewById(R.id.sp_public_payMethod)).setSelection(4);
		answer(pay, payAndConfirm(pay, R.id.btn_public_pay, "确认充值订单"));
		assertEquals("支付失败！", resultMessage()); // the UnionPay stand-in answers unpaid
		closeResult();

		// the unpaid record reopens the bill, prefilled
		OrderListAct list = launch(new Intent(pay, OrderListAct.class).putExtra("PayPublicOrder", "PayPublicOrder"));
		ListView rows = rows(list, "PublicPay");
		waitUntil(() -> count(rows) > 0);
		pause();
		((Spinner) list.findViewById(R.id.sp_orderlist_publicstatus)).setSelection(5);
		waitUntil(() -> count(rows) > 0 && text(row(rows, 0), R.id.tv_list_public_status).equals("未支付")
				&& text(row(rows, 0), R.id.tv_list_public_barcode).equals("条形码：2000123456"));
		pressItem(rows, 0);
		PublicPayAct reopened = launch(nextStarted());
		waitUntil(() -> reopened.pendingTasks.isEmpty());
		assertEquals("水费", text(reopened, R.id.tv_public_title));
		assertEquals("2000123456", text(reopened, R.id.et_public_payNumber));
		// A reopened bill keeps its barcode and locks the field, then looks the bill up again to
		// show the amount.
		assertFalse(reopened.findViewById(R.id.et_public_payNumber).isEnabled());
		assertEquals("45.20元", text(reopened, R.id.tv_public_mustpay));
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.ll_public_confirmOK).getVisibility());
	}

	static void pause() {
		// Waits on wall-clock time through waitUntil, 600 ms, which is longer than the list's 500
		// ms request spacing.
		long end = System.currentTimeMillis() + 600;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	static View row(ListView list, int i) {
		// Builds a fresh row with no convertView, so nothing from an earlier row carries over.
		return list.getAdapter().getView(i, null, list);
	}

	@SuppressWarnings("unchecked")
	static <T> T find(View v, Class<T> type) {
		// Depth-first: the view itself first, then each child in order; the first match wins and
		// null means none was found.
		if (type.isInstance(v))
			return (T) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
