/*
 * Phone top-up screen: onCreate starts LoadAmountTask, and each change to the amount radio group
 * or the payment-method spinner records the chosen code and name and calls startPayment.
 * startPayment checks that an amount, a method and an 11-character number are all present before
 * it starts LoadPhonePriceTask. Tasks register in runningTasks through showProgress and leave
 * through hideProgress, so one progress dialog covers overlapping loads. onActivityResult fills
 * the number from a picked contact (request 11) and reports payment outcomes for requests 1 and 10
 * in an alert.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.BankInfo;
import com.sylemex.bianlitong.model.NameValue;
import com.sylemex.bianlitong.model.PriceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhonePayAct extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
	InputMethodManager inputManager;
	LoadPhonePriceTask priceTask;
	LoadBanksTask banksTask;
	String methodCode;
	String methodName;
	String channelCode;
	String channelName;
	String payOrderNo;
	LoadAmountTask amountTask;
	SubmitPayTask submitTask;
	/**
	 * The list index of each entry is taken as the position in its view: spinnerItems by spinner
	 * position, radioItems by radio button id minus one.
	 */
	List<PriceInfo> methodItems = new ArrayList<>();
	List<NameValue> radioItems = new ArrayList<>();
	List<BankInfo> spinnerItems = new ArrayList<>();
	List bankList;
	ArrayAdapter payMethodAdapter;
	ProgressDialog progressDialog;
	RadioButton channelButtons[];
	private ImageButton backButton;
	EditText phoneInput;
	TextView phoneAreaView;
	TextView mustPayView;
	Spinner payMethodSpinner;
	RadioGroup amountGroup;
	private Button contactButton;
	private Button payButton;
	TextWatcher phoneWatcher = new PhoneNumberWatcher(this);
	private View.OnClickListener payClickListener = new ConfirmRechargeListener(this);
	/**
	 * Tasks whose loading dialog is still needed; the dialog closes only when this set is empty.
	 */
	Set runningTasks = new HashSet();

	void showProgress(AsyncTask task) {
		this.runningTasks.add(task);
		this.progressDialog = ProgressDialog
				.show(this, "请稍候...", "努力加载中", false, false);
	}

	/**
	 * Dismisses only when no other registered task is still running, e.g. if the amount and price
	 * loads overlap, the dialog stays until both have called this.
	 */
	void hideProgress(AsyncTask task) {
		this.runningTasks.remove(task);
		if ((this.runningTasks.isEmpty()) && (this.progressDialog != null)
				&& (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}

	final boolean isInputValid()
	{
		// getCheckedRadioButtonId returns -1 when nothing is checked, so any positive id counts as
		// a chosen amount.
		int amountId = this.amountGroup.getCheckedRadioButtonId();
		int methodId = (int) this.payMethodSpinner.getSelectedItemId();
		String phoneText = this.phoneInput.getEditableText().toString();
		boolean valid = false;
		if (amountId > 0)
		{
			valid = false;
			if (methodId >= 0)
			{
				valid = false;
				// The length filter caps input at 11, so this accepts only a full-length entry.
				if (phoneText.length() == 11)
					valid = true;
			}
		}
		return valid;
	}

	final void startPayment() {
		// The keyboard is hidden on every call, even when the input is not yet valid.
		if (this.inputManager != null) {
			this.inputManager.hideSoftInputFromWindow(this.phoneInput.getWindowToken(), 0);
		}
		if (!isInputValid())
			return;
		this.priceTask = new LoadPhonePriceTask(this);
		// Runs on every valid change of amount or method, so each new choice triggers a fresh
		// price load.
		this.priceTask.execute(100);
	}

	final int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	@Override
	void initViews() {
		backButton = ((ImageButton) findViewById(R.id.btn_payPhone_back));
		phoneInput = ((EditText) findViewById(R.id.et_payPhone_phoneNumber));
		contactButton = ((Button) findViewById(R.id.btn_payPhone_getPhoneNumber));
		contactButton.setBackgroundResource(R.drawable.btn_contactlist);
		amountGroup = ((RadioGroup) findViewById(R.id.rg_payPhone_chooseMoney));
		mustPayView = ((TextView) findViewById(R.id.tv_payPhone_mustPay));
		phoneAreaView = ((TextView) findViewById(R.id.tv_payPhone_phoneNumberArea));
		payButton = ((Button) findViewById(R.id.btn_payPhone_pay));
		// Limits typing to 11 characters, the length isInputValid requires.
		this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		this.payMethodSpinner = ((Spinner) findViewById(R.id.sp_payPhone_payMethod));
		amountGroup.setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	void initData() {
		phoneInput.addTextChangedListener(phoneWatcher);
		backButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		this.payButton.setOnClickListener(this.payClickListener);
		amountGroup.setOnCheckedChangeListener(this);
		payMethodSpinner.setOnItemSelectedListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Stays null when the result needs no follow-up action, so the dialog button only closes
		// it.
		DialogInterface.OnClickListener dialogListener = null;
		super.onActivityResult(requestCode, resultCode, data);
		String message;
		if (requestCode == 11)
		{
			// A contact was picked: fill in its phone number
			if (data == null)
				return;
			Uri contactUri = data.getData();
			String phoneNumber = "";
			// The contact URI is the one returned by the picker started in onClick with request
			// code 11.
			Cursor contactCursor = managedQuery(contactUri, null, null, null, null);
			if (contactCursor.moveToFirst())
			{
				String hasPhone = contactCursor.getString(contactCursor
						.getColumnIndex("has_phone_number"));
				String contactId = contactCursor.getString(contactCursor
						.getColumnIndex("_id"));
				if (hasPhone.equalsIgnoreCase("1"))
				{
					Cursor phoneCursor = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									"contact_id = ?", new String[] { contactId }, null);
					phoneNumber = "";
					// A contact with several numbers ends up with its last row, since each pass
					// overwrites phoneNumber.
					while (phoneCursor.moveToNext())
						phoneNumber = phoneCursor
								.getString(phoneCursor
										.getColumnIndex("data1"));
					phoneCursor.close();
				}
			}
			// Separators are dropped and a country prefix cut off: the last 11 digits are the number.
			phoneNumber = phoneNumber.replaceAll("\\D", "");
			// E.g. "+86 123 4567 8901" becomes "8612345678901" and then "12345678901". A contact
			// without a phone leaves an empty string, which clears the field.
			this.phoneInput.setText(phoneNumber.substring(Math.max(0, phoneNumber.length() - 11)));
			message = "";
		} else if (requestCode == 1) {
			// Result codes from the payment screen launched with request code 1: 1 success, 2
			// failure with an ErrorMessage extra, 3 cancelled, 10 not bound.
			if (resultCode == 1) {
				message = "支付成功！";
				dialogListener = new CancelRechargeListener(this);
			} else if (resultCode == 2) {
				message = "支付失败！"
						+ data.getStringExtra("ErrorMessage");
			} else if (resultCode == 3) {
				message = "用户取消支付";
			} else if (resultCode == 10) {
				message = "您还未绑定，请先绑定才能支付！";
				dialogListener = new BindUserListener(this);
			} else {
				message = "";
			}
		} else if (requestCode == 10) {
			if (data == null)
				return;
			// Request 10 reports its outcome as a "pay_result" string compared without regard to
			// case; an unknown value gives an empty message.
			String payResult = data
					.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				message = "支付成功！";
				dialogListener = new DismissRechargeListener(this);
			} else if (payResult.equalsIgnoreCase("fail")) {
				message = "支付失败！";
			} else if (payResult.equalsIgnoreCase("cancel")) {
				message = "用户取消了支付";
			} else {
				message = "";
			}
		} else {
			message = "";
		}
		// The contact pick never opens a dialog; every other request code does, even one with an
		// empty message.
		if (requestCode != 11) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("支付结果通知");
			builder.setMessage(message);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("确定", dialogListener);
			builder.create().show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio button ids must run from 1 in radioItems order, e.g. id 3 reads radioItems.get(2).
        NameValue item = this.radioItems.get(checkedId - 1);
        this.channelCode = item.getName();
        this.channelName = item.getValue();
        startPayment();
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.btn_payPhone_back:
			finish();
			return;
		case R.id.btn_payPhone_getPhoneNumber:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent
					.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 11 sends the picked contact to the first branch of onActivityResult.
			startActivityForResult(intent, 11);
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id must be set before super.onCreate, which binds views through initViews.
		this.layoutResId = R.layout.act_pay_phone;
		super.onCreate(savedInstanceState);
		// The amount load starts as soon as the screen is created; 100 is passed on unchanged as
		// the task's argument.
		this.amountTask = new LoadAmountTask(this);
		this.amountTask.execute(new Integer[] { Integer.valueOf(100) });
	}

	@Override
	public void onItemSelected(AdapterView adapterView, View view,
			int position, long id) {
		// The spinner position indexes spinnerItems directly, so that list must match the
		// adapter's order.
		this.methodCode = this.spinnerItems.get(position).getCode();
		this.methodName = this.spinnerItems.get(position).getName();
		startPayment();
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}
}
