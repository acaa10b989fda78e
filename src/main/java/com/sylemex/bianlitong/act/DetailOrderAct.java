/*
 * Shows one order. onCreate hides the order layout, makes the pay button and the goods list
 * unclickable, and starts OrderDetailLoadTask with the "SONumber" extra; if that extra is missing,
 * it shows a toast and closes. bindOrder takes an InvoiceInfo, fills the labels and enables those
 * views again. The listeners for back, the goods list and payment each hold this screen, and a
 * payment result with request code 1 and result code 1 brings up a confirmation dialog.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.InvoiceInfo;

public class DetailOrderAct extends BaseActivity {

	InvoiceInfo order;
	OrderDetailLoadTask loadTask;
	OrderGoodsLoadTask goodsTask;

	ImageButton backButton;
	RelativeLayout goodsListLayout;
	LinearLayout orderLayout;
	ListView goodsList;
	Button payButton;
	TextView allPriceText, makeDateText, remarkText, stateText, buyerText, payMethodText, buyerPhoneText, receiverText,
			getMethodText, receiverPhoneText, addressText, goodPriceText, priceTitleText, orderCodeText, billKindText,
			billTitleText;
	SimpleAdapter adapter = null;

	/**
	 * Sets order and undoes what onCreate hid: the pay button becomes clickable and the layout
	 * visible; the goods list is enabled further down.
	 */
	void bindOrder(InvoiceInfo order) {
		this.order = order;
		payButton.setClickable(true);
		orderLayout.setVisibility(View.VISIBLE);
		
		// The pay button shows only when getName equals "150" and the status key is Initial or
		// Approved; any other name or status hides it.
		if(order.getName().equals("150")&& (order.getStatusKey().equals("Initial")|| order.getStatusKey().equals("Approved"))){
			payButton.setVisibility(View.VISIBLE);
		}else{
			payButton.setVisibility(View.GONE);
		}
		// Each label is paired with the getter the code reads, and that getter's name often
		// differs from the label. For example, the order date comes from getOrderNumber and the
		// total price from getRemark.
		orderCodeText.setText("订单号:" + order.getOrderId());
		makeDateText.setText("下单日期:" + order.getOrderNumber());
		allPriceText.setText("￥" + order.getRemark());
		stateText.setText("状态:" + order.getStatusText());
		buyerText.setText("下单人:" + order.getEmail());
		payMethodText.setText("付款方式:" + order.getNote());
		buyerPhoneText.setText("手机:" + order.getDetail());
		receiverText.setText("收货人:" + order.getRemark2());
		getMethodText.setText("运输方式:" + order.getAccount());
		receiverPhoneText.setText("收货人电话:" + order.getReceiver());
		addressText.setText("地址:" + order.getAddress());
		remarkText.setText("备注:" + order.getInvoiceTitle());

		// 发票信息
		goodsListLayout.setClickable(true);
		// With an invoice, a bank field equal to "个人" means a personal invoice and hides the title
		// line; any other value is shown as the company invoice title. Without an invoice, the
		// title line is hidden too.
		if (order.isInvoiceRequired() == true) {
			if (order.getBank().equals("个人")) {
				billKindText.setText("个人发票");
				billTitleText.setVisibility(View.GONE);
			} else {
				billKindText.setText("公司发票");
				billTitleText.setText("发票抬头：" + order.getBank());
			}
		} else {
			billKindText.setText("没有发票信息");
			billTitleText.setVisibility(View.GONE);
		}
	}

	@Override
	void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_detailOrder_back);
		goodsList = (ListView) findViewById(R.id.lv_detail_order_goods);
		goodsListLayout = (RelativeLayout) findViewById(R.id.rl_detail_order_goodslist);
		orderCodeText = (TextView) findViewById(R.id.tv_detail_order_ordercode);
		makeDateText = (TextView) findViewById(R.id.tv_detail_order_makedate);
		allPriceText = (TextView) findViewById(R.id.tv_detail_order_allprice);
		stateText = (TextView) findViewById(R.id.tv_detail_order_state);
		buyerText = (TextView) findViewById(R.id.tv_detail_order_person_buy);
		payMethodText = (TextView) findViewById(R.id.tv_detail_order_paymothed);
		buyerPhoneText = (TextView) findViewById(R.id.tv_detail_order_mophone);
		receiverText = (TextView) findViewById(R.id.tv_detail_order_person_get);
		getMethodText = (TextView) findViewById(R.id.tv_detail_order_getmothed);
		receiverPhoneText = (TextView) findViewById(R.id.tv_detail_order_phone);
		addressText = (TextView) findViewById(R.id.tv_detail_order_address);
		goodPriceText = (TextView) findViewById(R.id.tv_detail_order_goodprice);
		priceTitleText = (TextView) findViewById(R.id.tv_detail_order_price_title);
		remarkText = (TextView) findViewById(R.id.tv_detail_order_remark);
		orderLayout = (LinearLayout) findViewById(R.id.ll_detail_order);
		billKindText = (TextView) findViewById(R.id.tv_detailOrder_billKind);
		billTitleText = (TextView) findViewById(R.id.tv_detail_order_BillTitle);
		payButton = (Button)findViewById(R.id.btn_detailOrder_gotoPay);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(new OrderDetailBackListener(this));
		goodsListLayout.setOnClickListener(new OrderGoodsClickListener(this));
		//前往支付点击事件
		payButton.setOnClickListener(new OrderChoosePayClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 brings up the dialog; other results pass through
		// to the base class alone.
		if(requestCode==1 && resultCode==1){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("支付成功，订单数据可能会延迟，请耐心等候");
			builder.setPositiveButton("确定", new OrderDialogCloseListener(this));
			builder.create();
			builder.show();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		layoutResId = R.layout.act_detail_order;

		super.onCreate(savedInstanceState);
		// These stay disabled and hidden until bindOrder runs, so nothing can act on an order that
		// is not set yet.
		payButton.setClickable(false);
		orderLayout.setVisibility(View.GONE);
		goodsListLayout.setClickable(false);

		Bundle extras = getIntent().getExtras();
		// Without the "SONumber" extra there is nothing to load, so the screen closes right away.
		if (extras != null && extras.containsKey("SONumber")) {
			String code = extras.getString("SONumber");
			loadTask = new OrderDetailLoadTask(this, this);
			loadTask.execute(new String[] { code });
		} else {
			showToast("没有订单号，无法打开订单");
			finish();
		}
	}
}
