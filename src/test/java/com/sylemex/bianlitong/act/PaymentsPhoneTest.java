/*
 * Drives the phone top-up screen and the top-up records list end to end under Robolectric, after
 * logging in through the shared test base. open and fill bring PhonePayAct to a quoted state,
 * startedBy and payAndConfirm catch the activity it starts for result, and answer runs that
 * activity and hands its result back; resultMessage and closeResult then read and close the
 * outcome dialog. A ContentProvider registered under the contacts authority answers the contact
 * picker. Toasts, dialogs and started intents are read from Robolectric's shadows, which keep only
 * the latest of each, so every check must directly follow the action it is about. The static
 * helpers are reused by the scan and utility tests.
 */
package com.sylemex.bianlitong.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sylemex.bianlitong.AppTestSupport;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.cache.DataCache;
import com.sylemex.bianlitong.fragment.OrderListFragment;
import com.sylemex.bianlitong.model.Platform;
import com.unionpay.uppay.PayActivity;

/** Phone top-up (PhonePayAct) against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsPhoneTest extends AppTestSupport {

	/**
	 * Logs in first so the screen opens with a session, then waits until the pay-method spinner
	 * holds its four entries, which fill indexes into.
	 */
	PhonePayAct open() {
		login("testuser01", "password01");
		PhonePayAct act = Robolectric.buildActivity(PhonePayAct.class).setup().get();
		// The spinner's entries arrive after setup, so indexes used by fill are only valid once
		// the count reaches 4.
		waitUntil(() -> act.payMethodSpinner.getCount() == 4);
		return act;
	}

	/** Types the number, picks the amount button and the method; waits for the quote. */
	static void fill(PhonePayAct act, String phone, int amountId, int method) {
		((Spinner) act.findViewById(R.id.sp_payPhone_payMethod)).setSelection(method);
		// The amount is chosen by pressing the view with this id; the method is set first so that
		// the number typed last starts a quote with both already in place.
		press(act.findViewById(amountId));
		((EditText) act.findViewById(R.id.et_payPhone_phoneNumber)).setText(phone);
		// the spinner tells its choice on a later pass of the looper, and that starts a new quote: wait for
		// the chosen method to arrive as well as for the quotes to end
		String code = act.spinnerItems.get(method).getCode();
		// Waiting only for runningTasks to empty could return before the spinner's late selection
		// has started its own quote, leaving a stale price on screen.
		waitUntil(() -> code.equals(act.methodCode) && act.runningTasks.isEmpty());
	}

	/**
	 * Idling the main looper first lets posted UI updates land, so the text read is the one after
	 * the last action, not before it.
	 */
	protected static String text(Activity act, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Presses pay and the dialog's confirm; returns the next activity started for result. */
	static ShadowActivity.IntentForResult payAndConfirm(Activity act, int payButton, String title) {
		// Any dialog check inside the action runs before the start is awaited, so the confirm
		// press is what triggers the captured start.
		return startedBy(act, () -> {
			press(act.findViewById(payButton));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(title, shadowOf(dialog).getTitle().toString());
			press(dialog, DialogInterface.BUTTON_POSITIVE);
		});
	}

	/** The activity that act starts for result after the user's action (earlier starts are dropped). */
	static ShadowActivity.IntentForResult startedBy(Activity act, Runnable action) {
		// Drains the shadow's queue of earlier starts, so the loop below can only return one made
		// by action.
		while (shadowOf(act).getNextStartedActivityForResult() != null)
			;
		action.run();
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		// The one-element array lets the lambda store the intent it polled, since a lambda cannot
		// assign a local variable.
		waitUntil(() -> (next[0] = shadowOf(act).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	/** Runs the activity started for result and hands its answer back, as Android does. */
	static void answer(Activity caller, ShadowActivity.IntentForResult started) {
		// The callee is launched from the exact intent the caller started, so it sees the same
		// extras the real flow would pass.
		Activity callee = launch(started.intent);
		waitUntil(callee::isFinishing);
		// The caller receives the callee's own result code and intent, which is how its
		// onActivityResult path is exercised.
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	/**
	 * Asserts that the latest alert is the result-notice dialog before returning its message, so a
	 * stray alert fails the test here and not later.
	 */
	static String resultMessage() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付结果通知", shadowOf(d).getTitle().toString());
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void phoneTopUp() {
		// Covers the paid path: quote, area lookup, confirm dialog, submit toast, request code 10
		// for the payment activity, and the screen finishing after the result dialog closes.
		PhonePayAct act = open();
		assertEquals("30元", ((TextView) act.amountGroup.getChildAt(0)).getText().toString());
		fill(act, "13800000001", 2, 3);
		assertEquals("49.70", text(act, R.id.tv_payPhone_mustPay));
		assertEquals("上海移动", text(act, R.id.tv_payPhone_phoneNumberArea));

		// Primes the next payment activity to answer success; without this call the payment
		// answers unpaid, as topUpRefusals relies on.
		PayActivity.answerNextForTest("success");
		ShadowActivity.IntentForResult pay = payAndConfirm(act, R.id.btn_payPhone_pay, "确认充值订单");
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(10, pay.requestCode);
		answer(act, pay);
		assertEquals("支付成功！", resultMessage());
		closeResult();
		// After a paid result, closing the dialog also finishes the top-up screen.
		assertTrue(act.isFinishing());
	}

	@Test
	public void topUpRefusals() {
		// Pressing pay with nothing filled gives the incomplete-info toast; a number in a refused
		// range gives a refusal toast instead of a quote.
		PhonePayAct act = open();
		press(act.findViewById(R.id.btn_payPhone_pay));
		assertEquals("您还有信息未完成！", ShadowToast.getTextOfLatestToast());
		fill(act, "17000000000", 1, 0);
		assertEquals("暂不支持该号段的充值", ShadowToast.getTextOfLatestToast());
		// the UnionPay stand-in answers unpaid
		fill(act, "13300000003", 1, 3);
		assertEquals("上海电信", text(act, R.id.tv_payPhone_phoneNumberArea));
		answer(act, payAndConfirm(act, R.id.btn_payPhone_pay, "确认充值订单"));
		assertEquals("支付失败！", resultMessage());
		closeResult();
		// An unpaid result leaves the screen open, unlike phoneTopUp, so the user can try again.
		assertFalse(act.isFinishing());
	}

	/**
	 * Presses the negative button of the latest alert, which the two tests expect to be the result
	 * dialog.
	 */
	static void closeResult() {
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
	}

	/** The device's contacts: one contact (id 7) with two numbers; the picker returns its uri. */
	public static class Contacts extends ContentProvider {
		/**
		 * Phone-table queries return numbers by the contact id in args[0]; an id other than 7 or 8
		 * gives an empty cursor, and every other uri gives one row echoing the uri's last segment
		 * with has_phone_number set to 1.
		 */
		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Matched by prefix so that phone uris with extra path segments still reach the number
			// branch.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor c = new MatrixCursor(new String[] { "data1" });
				// Contact 7 has two numbers; the test expects the field to end up with the second,
				// 13300000003.
				if ("7".equals(args[0])) {
					c.addRow(new Object[] { "13900000009" });
					c.addRow(new Object[] { "13300000003" });
				}
				if ("8".equals(args[0]))
					c.addRow(new Object[] { "+86 139-0000-0008" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "has_phone_number" });
			c.addRow(new Object[] { uri.getLastPathSegment(), "1" });
			return c;
		}

		/**
		 * Returning true marks the provider as loaded; the remaining methods do nothing, since the
		 * picker flow only queries.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void contactsAndTopUpRecords() {
		PhonePayAct act = open();
		// Registering under ContactsContract.AUTHORITY routes the activity's contact queries to
		// Contacts above.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ShadowActivity.IntentForResult pick = startedBy(act,
				() -> press(act.findViewById(R.id.btn_payPhone_getPhoneNumber)));
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// Feeds the picker's answer straight back instead of running a picker; the data uri ends
		// in the contact id the provider reads.
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("13300000003", text(act, R.id.et_payPhone_phoneNumber));
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, // stored with the country code
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
		// The number stored as +86 139-0000-0008 reaches the field as 13900000008, so the country
		// code, spaces and dashes are dropped.
		assertEquals("13900000008", text(act, R.id.et_payPhone_phoneNumber));

		// records: eleven unpaid orders fill more than a page of the failed tab
		DataCache dc = app().getDataCache();
		for (int i = 0; i < 11; i++)
			assertEquals(0, dc.createOrder("13800000001", "1", "1").getCode());
		OrderListAct list = launch(new Intent(act, OrderListAct.class).putExtra("PayDigitalOrder", "PayDigitalOrder"));
		assertEquals("充值记录", text(list, R.id.tv_orderList_title));
		ListView ok = rows(list, "ChargerOk"), fail = rows(list, "ChargerFail");
		// The failed tab stops at 10 of the 11 new orders, which shows that a page holds ten rows.
		waitUntil(() -> count(ok) > 0 && count(fail) == 10);
		View seeded = null; // the seeded paid order of 15 days ago, the only paid one of 50
		for (int i = 0; i < count(ok); i++)
			if (text(ok.getAdapter().getView(i, null, ok), R.id.tv_list_digital_top_up_amt).equals("充值面额：50"))
				seeded = ok.getAdapter().getView(i, null, ok);
		assertEquals("充值号码：13800000001", text(seeded, R.id.tv_list_digital_mobile_number));
		String seededNo = text(seeded, R.id.tv_list_digital_order_no);
		assertEquals("待支付", text(fail.getAdapter().getView(0, null, fail), R.id.tv_list_digital_status_name));
		// the paid order's row, reused for an unpaid one, takes the unpaid order's colour
		TextView unpaid = fail.getAdapter().getView(0, null, fail).findViewById(R.id.tv_list_digital_status_name);
		// Passing the paid row as convertView makes the adapter reuse it, so a colour left over
		// from the paid status would show here.
		TextView reused = fail.getAdapter().getView(0, seeded, fail).findViewById(R.id.tv_list_digital_status_name);
		assertEquals(unpaid.getCurrentTextColor(), reused.getCurrentTextColor());
		// scrolled to the bottom: the next page follows
		OrderListFragment failFragment = (OrderListFragment) list.getSupportFragmentManager().findFragmentByTag("ChargerFail");
		// firstVisible 0 plus 11 visible equals the total of 11, which the fragment reads as being
		// at the bottom; the idle state change (0) then loads the next page.
		failFragment.onScroll(fail, 0, 11, 11);
		failFragment.onScrollStateChanged(fail, 0);
		waitUntil(() -> count(fail) > 10);

		// Pressing the failed-orders radio button must show its fragment and hide the success one.
		press(list.findViewById(R.id.rb_orderlist_orderfail));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failFragment.isVisible());
		assertFalse(list.getSupportFragmentManager().findFragmentByTag("ChargerOk").isVisible());

		// the time-range menu: one week drops the order of 15 days ago
		press(list.findViewById(R.id.btn_orderList_screen));
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择时间段", shadowOf(menu).getTitle().toString());
		// Item 1 picks the one-week range.
		shadowOf(menu).clickOnItem(1);
		assertEquals("您已经选择了: 一周内", ShadowToast.getTextOfLatestToast());
		// both tabs reload, the success tab first; wait for both loads to end, not only for rows in one tab
		OrderListFragment okFragment = (OrderListFragment) list.getSupportFragmentManager().findFragmentByTag("ChargerOk");
		// orderLoadTask is read by reflection; both must be null because the success tab reloads
		// first and rows in the failed tab alone could appear before it finishes.
		waitUntil(() -> ReflectionHelpers.getField(okFragment, "orderLoadTask") == null
				&& ReflectionHelpers.getField(failFragment, "orderLoadTask") == null && count(fail) > 0);
		for (int i = 0; i < count(ok); i++)
			assertNotEquals(seededNo, text(ok.getAdapter().getView(i, null, ok), R.id.tv_list_digital_order_no));

		// two dates: a start after the end is refused
		press(list.findViewById(R.id.btn_orderList_screen));
		// Item 5 opens the dialog with two date pickers.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		Dialog dates = ShadowDialog.getLatestDialog();
		List<DatePicker> pickers = new ArrayList<>();
		List<TextView> buttons = new ArrayList<>();
		collect(dates.getWindow().getDecorView(), pickers, buttons);
		Calendar c = Calendar.getInstance();
		// Month 0 is January, so the start becomes the first of January of next year.
		pickers.get(0).updateDate(c.get(Calendar.YEAR) + 1, 0, 1);
		for (TextView b : buttons)
			if (b.getText().toString().equals("确定"))
				press(b);
		assertEquals("时间范围错误！", ShadowToast.getTextOfLatestToast());
		assertTrue(dates.isShowing());
	}

	/**
	 * DatePicker is tested first because it is itself a ViewGroup, and its inner views are not
	 * walked; TextView comes before ViewGroup so buttons are gathered as texts.
	 */
	static void collect(View v, List<DatePicker> pickers, List<TextView> texts) {
		if (v instanceof DatePicker)
			pickers.add((DatePicker) v);
		else if (v instanceof TextView)
			texts.add((TextView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), pickers, texts);
	}

	/**
	 * Idles first so the fragment's view exists before it is looked up by tag.
	 */
	static ListView rows(OrderListAct act, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) act.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_orderList);
	}

	/** Rows of a list, without its footer. */
	static int count(ListView list) {
		// A wrapped adapter counts footers as items, so 11 entries with one loading footer are 10
		// rows.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

}
