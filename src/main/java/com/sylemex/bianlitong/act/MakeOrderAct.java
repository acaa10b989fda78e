/*
 * Builds the order confirmation screen from a serialized cart list, plus an optional gift list,
 * passed in the launching intent. It starts a CreateOrderTask with the cart JSON and the first
 * item's merchant id. Choices made in child screens (address 1, pay/ship method 2, gifts 3,
 * coupons 4) come back through onActivityResult. That method writes them into appData's session
 * info and starts background tasks to reload freight, order info or price. The session info is the
 * shared state for all these steps and is set to null in onDestroy. showProgress and hideProgress
 * keep the current progress dialog up until every registered task has been removed.
 */
package com.sylemex.bianlitong.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.Order;
import com.sylemex.bianlitong.model.ShippingAddress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 下单界面：选择收货人、支付方式、配送方式、发票和优惠券，并显示订单价格
 */
public class MakeOrderAct extends BaseActivity implements View.OnClickListener {
	
	ImageButton backButton;
	LinearLayout chooseGetterLayout;
	TextView getterNameText;	//联系人名称
	TextView phoneText;
	TextView addressText;
	LinearLayout payGetLayout;  //选择支付

	CheckBox isNeedBillCheck;
	LinearLayout detailBillLayout;
	RadioGroup billKindGroup;
	EditText billTitleEdit;

	LinearLayout goodsListLayout;
	EditText otherMessageEdit;
	
	TextView goodsTotalText;	//商品价格
	TextView moveFeeText;		//运费
	TextView totalText;
	TextView discountText;		//折扣或者满减
	TextView finalPriceText;	//最终花费

	TextView payText;
	Button goToMakeButton;
	
	LinearLayout giftListLayout;
	TextView payMethodText;
	TextView getMethodText;
	
	LinearLayout realityCouponsLayout;
	TextView realityCouponSupportText;
	CheckBox isNeedRealityCheck;
	LinearLayout chooseCouponsLayout;
	
	RelativeLayout couponsNumLayout;
	Button addCouponsButton;
	TextView couponsNumberText;
	Button reduceCouponsButton;

	/**
	 * Holds a SubmitOrderTask reference; the submit button itself goes through goToMakeListener.
	 */
	SubmitOrderTask orderTask;
	/**
	 * Holds the latest LoadDefaultAddressTask, started after an address change or a
	 * shipping-method change.
	 */
	LoadDefaultAddressTask freightTask;
	/**
	 * Holds the LoadOrderInfoTask started when the payment code changes.
	 */
	LoadOrderInfoTask payGetFreightTask;

	boolean canPayOnline;					//是否可以提供在线支付功能
	double orderAmount = 0.0; 				// 订单金额，传给优惠券选择界面
	/**
	 * Upper bound for the coupon counter in the add-button branch; the reality checkbox is enabled
	 * only when it is above 0.
	 */
	int maxCouponsCount;

	ArrayList cartGoods = null; 					// 这两个需要序列化 通过该方法传向下个界面
	ArrayList giftGoods = null;

	/**
	 * Coupon list returned under "CouponObject"; sent back as "Check" when the coupon screen is
	 * reopened, so the earlier choice is passed along.
	 */
	ArrayList selectedCoupons = null;
	LoadPriceTask priceTask;
	LoadVoucherTask voucherTask;
	SubmitOrderTask submitTask;
	ProgressDialog progressDialog;

	/**
	 * Binds every widget by id and hides the reality coupon views until a payment method result
	 * enables them.
	 */
	@Override
	void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_makeOrder_back);
		chooseGetterLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_chooseGetter);
		getterNameText = (TextView) findViewById(R.id.tv_makeOrder_getterName);
		phoneText = (TextView) findViewById(R.id.tv_makeOrder_phone);
		addressText = (TextView) findViewById(R.id.tv_makeOrder_address);

		payGetLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_choosePayGet);
		isNeedBillCheck = (CheckBox) findViewById(R.id.cb_makeOrder_hide_isNeedbill);
		detailBillLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_detail_bill);

		billKindGroup = (RadioGroup) findViewById(R.id.rg_makeOrder_billKind);
		billTitleEdit = (EditText) findViewById(R.id.et_makeOrder_bill_title);

		goodsListLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_goodsList);
		otherMessageEdit = (EditText) findViewById(R.id.et_makeorder_othermessage);
		goodsTotalText = (TextView) findViewById(R.id.tv_makeOrder_goodsAllPrice);
		moveFeeText = (TextView) findViewById(R.id.tv_makeOrder_movePrice);
		totalText = (TextView) findViewById(R.id.tv_makeOrder_allPrice);
		discountText = (TextView) findViewById(R.id.tv_makeOrder_discountPrice);
		finalPriceText = (TextView) findViewById(R.id.tv_makeOrder_finalPrice);
		payText = (TextView) findViewById(R.id.tv_makeOrder_myPay);
		goToMakeButton = (Button) findViewById(R.id.btn_makeorde_goToMake);
		giftListLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_giftList);
		payMethodText = (TextView) findViewById(R.id.tv_makeOrder_paymethod);
		getMethodText = (TextView) findViewById(R.id.tv_makeOrder_getmethod);
		realityCouponsLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_reality_coupons);
		isNeedRealityCheck = (CheckBox) findViewById(R.id.cb_makeOrder_hide_isNeedReality);
		realityCouponSupportText = (TextView) findViewById(R.id.tv_realitycoupon_support);

		couponsNumLayout = (RelativeLayout) findViewById(R.id.rl_reality_couponsNum);
		addCouponsButton = (Button) findViewById(R.id.btn_ui_addCoupons);
		couponsNumberText = (TextView) findViewById(R.id.tv_ui_show_Couponsnumber);
		reduceCouponsButton = (Button) findViewById(R.id.btn_ui_reduceCoupons);

		chooseCouponsLayout = (LinearLayout) findViewById(R.id.ll_makeOrder_chooseCoupons);
		
		// 默认隐藏实体券相关控件
		realityCouponsLayout.setVisibility(View.GONE);
		couponsNumLayout.setVisibility(View.GONE);
		realityCouponSupportText.setVisibility(View.GONE);
		// The checkbox stays disabled until a request-2 result enables it, which happens only for
		// payment code "160" or "150" and only when maxCouponsCount > 0.
		isNeedRealityCheck.setEnabled(false);
	}

	/**
	 * Routes the layout and counter clicks to this activity's onClick, which dispatches on view
	 * id; the checkboxes and the radio group use their own listener classes.
	 */
	@Override
	void initData() {
		this.chooseCouponsLayout.setOnClickListener(this);
		this.payGetLayout.setOnClickListener(this);
		this.giftListLayout.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.chooseGetterLayout.setOnClickListener(this);
		this.goodsListLayout.setOnClickListener(this);
		this.addCouponsButton.setOnClickListener(this);
		this.reduceCouponsButton.setOnClickListener(this);
		this.couponsNumberText.setOnClickListener(this);
		this.isNeedRealityCheck.setOnCheckedChangeListener(new InvoiceCheckListener(this));
		this.isNeedBillCheck.setOnCheckedChangeListener(new BillCheckListener(this));
		this.billKindGroup.setOnCheckedChangeListener(new BillTypeListener(this));
		goToMakeButton.setOnClickListener(goToMakeListener);
	}

	/**
	 * Built as a field initializer, so the listener already exists when initData assigns it to the
	 * submit button.
	 */
	private View.OnClickListener goToMakeListener = new SubmitOrderClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_makeorder;
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with a non-empty "CartGoodsList"; an empty list makes
		// get(0) below throw.
		cartGoods = (ArrayList) bundle.getSerializable("CartGoodsList");
		// Gifts are optional; giftGoods stays null otherwise, which the goods-list branch of
		// onClick checks.
		if (bundle.containsKey("giftList")) {
			giftGoods = (ArrayList) bundle.getSerializable("giftList");
		}
		
		CreateOrderTask createTask = new CreateOrderTask(this);
		// The task gets the cart as JSON plus the first cart item's merchant id.
		createTask.execute(new String[] { CartItem.toCartJson(cartGoods), 
				((CartItem)cartGoods.get(0)).getMerchantId()} );
		// Both checkboxes start unchecked, so their change listeners see a known starting state.
		isNeedBillCheck.setChecked(false);
		isNeedRealityCheck.setChecked(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts MainActivity with CLEAR_TOP under request 14; this screen finishes only if
		// RESULT_OK comes back for that request.
		case R.id.btn_makeOrder_back:
			Intent it = new Intent(MakeOrderAct.this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(it, 14);
			break;
		case R.id.ll_makeOrder_chooseGetter:
			Intent intent = new Intent(MakeOrderAct.this,AddressListAct.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_makeOrder_choosePayGet:
			intent = new Intent(MakeOrderAct.this,ChoosePayAndGetMethodAcy.class);
			// Current shipping method, payment code and online-pay flag go to the chooser; its
			// result is handled under request 2.
			intent.putExtra("Get", appData.getSessionInfo().getShippingMethod());
			intent.putExtra("Pay", appData.getSessionInfo().getPaymentCode());
			intent.putExtra("CanPayOnline", canPayOnline);
			startActivityForResult(intent, 2);
			break;
		case R.id.ll_makeOrder_goodsList:
			// A new list merges cart and gifts, so cartGoods itself is not changed.
			ArrayList orderlist = new ArrayList();
			orderlist.addAll(cartGoods);
			if (giftGoods != null) {
				orderlist.addAll(giftGoods);
			}
			intent = new Intent(MakeOrderAct.this,OrderGoodsListAct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderlist", orderlist);
			intent.putExtras(bundle);

			startActivity(intent);
			break;
		case R.id.ll_makeOrder_chooseCoupons:
			intent = new Intent(MakeOrderAct.this,ChooseCouponsListAct.class);
			// orderAmount is always sent; the previous selection is sent only when it is
			// non-empty.
			intent.putExtra("OrderAmount", orderAmount);
			
			if (selectedCoupons != null && selectedCoupons.size() > 0) {
				intent.putExtra("Check", selectedCoupons);
			}
			startActivityForResult(intent, 4);
			break;
		case R.id.ll_makeOrder_giftList:
			intent = new Intent(MakeOrderAct.this, GiftChooseAct.class);
			intent.putExtra("gift",cartGoods);
			startActivityForResult(intent, 3);
			break;
		case R.id.btn_ui_addCoupons:
			if (appData.getSessionInfo() != null) {
				// The counter is kept as a decimal string in the session's invoice type, and null
				// reads as 1. With "2" stored and maxCouponsCount 3, the add button shows and
				// stores "3"; the next press only shows the toast. A non-numeric string makes
				// parseInt throw.
				int n = appData.getSessionInfo().getInvoiceType() == null ? 1: Integer.parseInt(appData.getSessionInfo().getInvoiceType());

				if (n < maxCouponsCount) {
					n++;
					couponsNumberText.setText(n + "");
					appData.getSessionInfo().setInvoiceType(n + "");
				} else
					showToast("\u5df2\u589e\u52a0\u5230\u6700\u5927\u7528\u5238\u6570\uff01");
			}
			break;
		case R.id.btn_ui_reduceCoupons:
			if (appData.getSessionInfo() != null) {
				// The lower bound is 1. If request-2 handling has stored "0", n is 0, so the press
				// only shows the toast.
				int n = appData.getSessionInfo().getInvoiceType() == null ? 1
						: Integer.parseInt(appData.getSessionInfo().getInvoiceType());
				if (n > 1) {
					n--;
					couponsNumberText.setText(n + "");
					appData.getSessionInfo().setInvoiceType(n + "");
				} else
					showToast("\u5df2\u51cf\u5c11\u5230\u6700\u5c0f\u7528\u5238\u6570\uff01");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Address result codes: 0 changes nothing, 1 means an address was chosen (null data keeps
		// the session's current address), and 2 clears it.
		if (requestCode == 1) {

			// 完成地址选择或编辑
			if (resultCode != 0) {

				ShippingAddress selectedAddress;

				if (resultCode == 1) {
					if (data != null) {
						selectedAddress = (ShippingAddress) data.getSerializableExtra("personal_address");
						// Freight reloads only when setAddress returns true.
						if (appData.getSessionInfo().setAddress(selectedAddress)) {
							freightTask = new LoadDefaultAddressTask(this);
							freightTask.execute(new String[] { "" });
						}
					} else {
						selectedAddress = appData.getSessionInfo().getAddress();
					}

					showReceiver(selectedAddress);

				} 

				else if (resultCode == 2) {

					selectedAddress = null;

					appData.getSessionInfo().setAddress(selectedAddress);

					showReceiver(selectedAddress);
				}
			}

		} else if (requestCode == 2) {

			if (resultCode == 1) {
				// 获取支付方式
				String payType = data.getStringExtra("Pay");
				String getType = data.getStringExtra("Get");

				// When the payment method changes, setShippingMethod is called here and again below
				// with the same value. The freight reload depends on the second call's result.
				if (this.appData.getSessionInfo().setPaymentCode(payType)) {
					this.appData.getSessionInfo().setShippingMethod(getType);
					this.payGetFreightTask = new LoadOrderInfoTask(this);
					payGetFreightTask.execute(new String[] { "" });
				}

				if (this.appData.getSessionInfo().setShippingMethod(getType)) {
					freightTask = new LoadDefaultAddressTask(this);
					freightTask.execute(new String[] { "" });
				}

				// For "160" with maxCouponsCount at 0, the checkbox keeps its earlier enabled
				// state.
				if (payType.equals("160")) {
					payMethodText.setText("\u652f\u4ed8\u65b9\u5f0f\uff1a\u8d27\u5230\u4ed8\u6b3e");
					if(maxCouponsCount > 0)
						this.isNeedRealityCheck.setEnabled(true);

				} else if (payType.equals("150")) {
					payMethodText.setText("\u652f\u4ed8\u65b9\u5f0f\uff1a\u5728\u7ebf\u652f\u4ed8");
					// Without online pay, the reality coupon is unchecked and disabled, the
					// counter is hidden, and the count is reset to "0".
					if(canPayOnline == false) {
						this.isNeedRealityCheck.setChecked(false);
						this.isNeedRealityCheck.setEnabled(false);
						this.couponsNumLayout.setVisibility(View.GONE);
						appData.getSessionInfo().setInvoiceType("0");
					}
					else if(maxCouponsCount > 0) {
						this.isNeedRealityCheck.setEnabled(true);
					}
				}

				// Any other value leaves the label unchanged.
				if (getType.equals("BLT9")) {
					getMethodText.setText("\u6536\u8d27\u65b9\u5f0f\uff1a\u9001\u8d27\u4e0a\u95e8");
				} else if (getType.equals("ZITI")) {
					getMethodText.setText("\u6536\u8d27\u65b9\u5f0f\uff1a\u7528\u6237\u81ea\u63d0");
				}
			}
		} else if (requestCode == 3) {

			if (resultCode == 1) {
				showToast("\u5df2\u6536\u5230\u6570\u636e\uff0c\u663e\u793a\u754c\u9762");
			}
		} else if (requestCode == 4) {
			// The coupon container is looked up on each result; it is not a field.
			LinearLayout couponsList = (LinearLayout) findViewById(R.id.ll_makeOrder_showCoupons);

			// 完成选择优惠券
			if (resultCode == 1) {
				// The list is rebuilt from scratch, each coupon showing as a padded TextView with
				// its id, and then a price reload is started.
				couponsList.removeAllViews();
				selectedCoupons = (ArrayList) data.getExtras().getSerializable("CouponObject");
				for (int i = 0; i < selectedCoupons.size(); i++) {
					Order voucher = (Order) selectedCoupons.get(i);
					TextView couponInfo = new TextView(this);
					couponInfo.setPadding(20, 10, 0, 10);
					couponsList.addView(couponInfo);
					couponInfo.setText(voucher.getId());
				}
				priceTask = new LoadPriceTask(this);
				priceTask.execute(new Integer[] { 100 });
			}
		} else if (requestCode == 12) {// 提交订单界面返回，关闭本界面
			finish();
		} else if (requestCode == 14) {// 按了返回按钮
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
		}
	}
	
	/**
	 * On null, the name and address views are hidden and the phone view, which stays visible,
	 * shows a prompt instead.
	 */
	void showReceiver(ShippingAddress selectedAddress) {
		if (selectedAddress != null) {
			getterNameText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			
			getterNameText.setText("\u6536\u8d27\u4eba:" + selectedAddress.getContactName());
			phoneText.setText("\u8054\u7cfb\u7535\u8bdd:" + selectedAddress.getPhone());
			addressText.setText("\u5730\u5740:" + selectedAddress.getAddress());
		} else {
			getterNameText.setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
			phoneText.setText("\u8bf7\u9009\u62e9\u6536\u8d27\u4eba\u4fe1\u606f");
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clears the session info that this screen's choices were written to.
		appData.setSessionInfo(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key takes the same path as the back button, going through request 14.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Intent it = new Intent(MakeOrderAct.this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(it, 14);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Tasks that currently want the progress dialog; being a set, adding the same task twice
	 * counts once.
	 */
	Set runningTasks = new HashSet();

	void showProgress(AsyncTask task) {

		runningTasks.add(task);
		
		// Each call opens a new dialog that is not indeterminate and not cancelable, and replaces
		// the stored reference.
		progressDialog = ProgressDialog.show(MakeOrderAct.this, "\u8bf7\u7a0d\u5019...", "\u52aa\u529b\u52a0\u8f7d\u4e2d", false, false);
	}

	void hideProgress(AsyncTask task) {

		runningTasks.remove(task);

		// The dialog is dismissed only once the set is empty, so overlapping tasks keep it up
		// until the last one finishes.
		if (runningTasks.isEmpty() 
				&& progressDialog != null
				&& progressDialog.isShowing()) {

			progressDialog.dismiss();
		}
	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
