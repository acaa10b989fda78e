/*
 * Screen for paying a phone, power, gas or water bill to one company. onCreate requires the type,
 * company name and company id extras. When a TransactionNumber extra is also present, it fills in
 * the bill number from BarCode and the amount, locks the number field and loads payment channels
 * at once; otherwise the confirm button loads them after a number is typed or scanned. Choosing a
 * channel in the spinner recomputes the extra fee and the total. onActivityResult turns results
 * from the scanner, the card pay screen and a pay_result flow into a result dialog.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.FeeRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 普通话费缴费界面
 */
public class PublicPayAct extends BaseActivity implements OnClickListener,
		OnItemSelectedListener {
	ProgressDialog progressDialog;

	private ImageButton backButton;// 返回
	TextView titleText;// 标题
	private Button listButton;// 我的订单
	EditText numberInput;// 缴费号码
	Button scannerButton;// 扫描按钮
	Button confirmButton;// 确认按钮
	LinearLayout confirmLayout;// 确认后显示的布局
	private TextView companyNameText;// 缴费公司名称
	TextView mustPayText;// 应缴金额
	private TextView otherPayText;// 其他费用
	TextView realPayText;// 实际缴费
	List<FeeRule> feeRules = new ArrayList<FeeRule>();
	Spinner payMethodSpinner;
	ArrayAdapter methodAdapter;
	Button payButton;
	String selectedCode;
	String selectedName;
	LoadChannelTask channelTask;
	SubmitPublicPayTask payTask;

	String publicType;// 普通话费类型
	private String companyName;// 普通话费缴费公司
	String companyId;// 缴费公司Id
	private String typeName;
	String amount;// 应缴金额
	String payOrderNo;// 缴费订单号
	List methodCodes;
	List methodNames;

	/**
	 * Tasks that are currently holding the shared progress dialog open; the dialog closes only
	 * when the last of them calls hideProgress.
	 */
	Set pendingTasks = new HashSet();

	/**
	 * Each call opens a new dialog that can't be cancelled and stores it in progressDialog.
	 */
	void showProgress(AsyncTask task) {
		pendingTasks.add(task);
		progressDialog = ProgressDialog.show(PublicPayAct.this, "请稍候...",
				"努力加载中", false, false);
	}

	/**
	 * Rounds to two decimals, e.g. "12.5" gives "12.50" and "0.6" gives "0.60"; a non-numeric
	 * string throws NumberFormatException.
	 */
	String formatAmount(String amount) {
		return String.format("%.2f", Double.parseDouble(amount));
	}

	void hideProgress(AsyncTask task) {
		pendingTasks.remove(task);

		if (!pendingTasks.isEmpty()) {
			return;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private OnClickListener payClickListener = new ConfirmPayClickListener(this);

	/**
	 * Treats the first spinner entry, id 0, as no method chosen, matching onItemSelected, where
	 * position 0 adds no fee.
	 */
	final boolean isPaymentMethodSelected() {
		return ((int) payMethodSpinner.getSelectedItemId()) > 0;
	}

	@Override
	void initViews() {

		// 返回
		backButton = (ImageButton) findViewById(R.id.btn_payPublic_back);

		// 缴费号码
		numberInput = (EditText) findViewById(R.id.et_public_payNumber);

		// 扫描按钮
		scannerButton = (Button) findViewById(R.id.btn_public_scanner);
		scannerButton.setBackgroundResource(R.drawable.public_phone);

		// 确认按钮
		confirmButton = (Button) findViewById(R.id.btn_public_confirm);

		// 我的订单
		listButton = (Button) findViewById(R.id.btn_payPublic_List);

		// 普通话费标题
		titleText = (TextView) findViewById(R.id.tv_public_title);

		// 缴费公司名称
		companyNameText = (TextView) findViewById(R.id.tv_public_companyName);

		// 应缴金额
		mustPayText = (TextView) findViewById(R.id.tv_public_mustpay);

		// 其他费用
		otherPayText = (TextView) findViewById(R.id.tv_public_otherpay);

		// 实际缴费
		realPayText = (TextView) findViewById(R.id.tv_public_realpay);

		// 去支付
		payButton = (Button) findViewById(R.id.btn_public_pay);

		// 支付方式下拉框
		payMethodSpinner = (Spinner) findViewById(R.id.sp_public_payMethod);

		// 确认后显示的布局
		confirmLayout = (LinearLayout) findViewById(R.id.ll_public_confirmOK);
		confirmLayout.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(this);
		scannerButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		// The pay button has its own listener; onClick below does not handle it.
		payButton.setOnClickListener(payClickListener);
		payMethodSpinner.setOnItemSelectedListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String msg = "";
		DialogInterface.OnClickListener listener = null;
		// Request 11 is the scanner; its result holds text like "code:123456", and only the text
		// after the first colon goes into the number field.
		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				String number = data.getStringExtra("publicNumber");
				String[] split = number.split(":");
				numberInput.setText(split[1]);
			}
		} else if (requestCode == 1) {
			// Request 1 is the card pay screen: result codes 1 and 2, with an ErrorMessage extra,
			// are the ones BltCardPayTask sets; code 10 offers a bind-card action.
			if (resultCode == 1) {
				msg = "支付成功！";
				listener = new CloseOnConfirmListener(this);
			} else if (resultCode == 2) {
				msg = "支付失败！" + data.getStringExtra("ErrorMessage");
			} else if (resultCode == 3) {
				msg = "用户取消支付";
			} else if (resultCode == 10) {
				msg = "您还未绑定，请先绑定才能支付！";
				listener = new BindCardListener(this);
			}
		} else if (requestCode == 10) {
			// No data means no result intent came back, so no dialog is shown.
			if (data == null) {
				return;
			}

			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				listener = new CloseListener(this);
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
		}
		// 扫码返回时不显示支付结果
		if (requestCode != 11) {
			// Any other request code shows the dialog, with an empty message if no branch matched;
			// a null listener makes the button only close the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", listener);
			builder.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		layoutResId = R.layout.act_pay_public;
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// All three extras are required; if any is missing, the screen closes right away.
		if (extras == null || !extras.containsKey("PublicType")
				|| !extras.containsKey("CompanyName")
				|| !extras.containsKey("CompanyId")) {
			finish();
			return;
		}

		// 获取普通话费的类型
		publicType = (String) getIntent().getSerializableExtra("PublicType");

		// 获取普通话费的公司名称
		companyName = (String) getIntent().getSerializableExtra("CompanyName");

		// 获取普通话费公司Id
		companyId = (String) getIntent().getSerializableExtra("CompanyId");

		// Maps types "1" to "4" to a title; any other value leaves typeName null and the title
		// blank.
		if (publicType.equals("1")) {
			typeName = "通信费";
		}

		if (publicType.equals("2")) {
			typeName = "电费";
		}

		if (publicType.equals("3")) {
			typeName = "燃气费";
		}

		if (publicType.equals("4")) {
			typeName = "水费";
		}
		titleText.setText(typeName);
		companyNameText.setText("缴费公司：" + companyName);

		// Only screens opened with a TransactionNumber extra, as from the order list, get the
		// filled-in number, a channel load and an amount; otherwise amount stays null here.
		if (extras == null || !extras.containsKey("TransactionNumber")) {
			return;
		}

		numberInput.setText((String) getIntent()
				.getSerializableExtra("BarCode"));// 获取缴费号码
		channelTask = new LoadChannelTask(PublicPayAct.this);
		channelTask.execute(new Integer[] { 1 });// 获取支付方式

		// 当缴费号码从我的订单中获得，则不可编辑
		numberInput.setFocusable(false);

		amount = (String) getIntent().getSerializableExtra("Amount");// 获取应缴金额
		// Amount must be numeric, e.g. "30" shows as "30.00元".
		mustPayText.setText(formatAmount(amount) + "元");
	}

	// 当用户选择支付方式的时候，实时的显示其他费用和实际支付，当未选择支付方式时，实际缴费的费用不包括其他费用
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// methodCodes and methodNames follow the spinner's positions, but feeRules has no entry
		// for position 0, so position p uses feeRules.get(p - 1). Example: amount "100" with rate
		// "0.006" gives a fee of 0.6, shown as "0.60元", and a total of "100.60元".
		selectedCode = (String) methodCodes.get(position);
		selectedName = (String) methodNames.get(position);
		double realpay, otherpay;
		if (position > 0) {
			// 已选择支付方式
			otherpay = Double.parseDouble(amount)
					* Double.parseDouble(feeRules.get(position - 1)
							.getRate());
		} else {
			// 未选择支付方式
			otherpay = 0;
		}
		// The double is turned back into a string so that formatAmount can round it.
		otherPayText.setText(formatAmount("" + otherpay) + "元");

		realpay = otherpay + Double.parseDouble(amount);
		realPayText.setText(formatAmount("" + realpay) + "元");
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_payPublic_back:

			finish();
			break;

		case R.id.btn_public_scanner:
			startActivityForResult(
					new Intent(PublicPayAct.this, CaptureActivity.class), 11);// 扫描二维码
			break;

		case R.id.btn_public_confirm:// 确认按钮
			// Input that is only whitespace counts as empty.
			if (numberInput.getEditableText().toString().trim() == null
					|| numberInput.getEditableText().toString().trim()
							.length() == 0) {
				showToast("请输入条形码");
				return;
			}
			// A new task is made on each click because an AsyncTask instance can be executed only
			// once.
			channelTask = new LoadChannelTask(PublicPayAct.this);
			channelTask.execute(new Integer[] { 100 });

			break;

		case R.id.btn_payPublic_List:// 我的订单

			Intent orderList = new Intent(PublicPayAct.this, OrderListAct.class);
			orderList.putExtra("PayPublicOrder", "PayPublicOrder");
			startActivity(orderList);
			break;

		}

	}

}
