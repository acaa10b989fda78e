package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.InvoiceInfo;
import com.sylemex.bianlitong.model.Platform;

/**
 * Shows the online payment choices for the order passed as "DetailOrderObjecj". The three card
 * choices open BltCardPayAct for request 1 with a Platform type and the order id; the bank-card
 * choice runs PayTask with the order id instead. onActivityResult turns request 1 result codes,
 * and the "pay_result" string of request 10, into a message dialog. Success and not-bound outcomes
 * also attach a follow-up listener to the dialog's button.
 */
public class ChoosePayOnlineAct extends BaseActivity implements View.OnClickListener {

	ImageButton backButton;
	LinearLayout bonusCardLayout;
	LinearLayout platinaCardLayout;
	LinearLayout unionPayLayout;
	LinearLayout bltCardLayout;
	
	InvoiceInfo order;
	/**
	 * Holds the platform of the last card option tapped.
	 */
	Platform payType;

	@Override
	void initViews() {
		this.backButton = (ImageButton) this.findViewById(R.id.btn_choosePay_back);
		this.bonusCardLayout = (LinearLayout) this.findViewById(R.id.ll_payOnline_BonusCardPay);
		this.platinaCardLayout = (LinearLayout) this.findViewById(R.id.ll_payOnline_PlatinaCardPay);
		this.unionPayLayout = (LinearLayout) this.findViewById(R.id.ll_payOline_UnionPay);
		this.bltCardLayout = (LinearLayout) this.findViewById(R.id.ll_payOnline_BLTCardPay);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(this);
		
		bonusCardLayout.setOnClickListener(this);
		platinaCardLayout.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);
		bltCardLayout.setOnClickListener(this);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        // Stays empty for unknown codes, so the dialog then shows no message, and its button just
        // closes it.
        String msg = "";
    	DialogInterface.OnClickListener listener = null;


        // Request 1 results: 1 is success, 2 is failure with an "ErrorMessage" extra appended, 3
        // is cancel, and 10 means not bound, which offers the bind flow.
        if (requestCode==1) {
                if(resultCode == 1) {
                        // 支付成功
                        msg = "支付成功！";
                        listener = new PayOnlineDismissListener(this);
                    } else if (resultCode == 2 ) {
                        // 支付失败
                        msg = "支付失败！" + data.getStringExtra("ErrorMessage");
                    }else if (resultCode == 3 ) {
                        // 取消支付
                        msg = "用户取消支付";
                    }else if(resultCode == 10) {
                        msg = "您还未绑定，请先绑定才能支付！";
                        listener = new PayOnlineBindListener(this);
                    }
            } else if (requestCode == 10){
            	// A request 10 result with no data returns without any dialog.
            	if(data == null){
            		return;
            	}
					/*
					 * 处理支付控件返回的支付结果
					 */
                    String payResult = data.getExtras().getString("pay_result");
                    // Compared without case, so "SUCCESS" and "success" both match.
                    if(payResult.equalsIgnoreCase("success")){
                        // 支付成功
                        msg = "支付成功！";
                        listener = new PayOnlineCancelListener(this);
                    } else if (payResult.equalsIgnoreCase("fail") ) {
                        // 支付失败
                        msg = "支付失败！";
                    } else if (payResult.equalsIgnoreCase("cancel") ) {
                        // 取消支付
                        msg = "用户取消了支付";
                    }
            }
        // Reached on every path except a request 10 result with null data.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        // A null listener leaves the button to just dismiss the dialog.
        builder.setNegativeButton("确定", listener);
        builder.create().show();
    }
    
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_choosePay_back:
			this.finish();
			break;
		
		case R.id.ll_payOnline_BonusCardPay:
			payType = Platform.HL;
			intent = new Intent(this,BltCardPayAct.class);
			intent.putExtra("type", payType);
			intent.putExtra("orderNo", order.getOrderId());
			this.startActivityForResult(intent, 1);
			break;
		case R.id.ll_payOnline_PlatinaCardPay:
			payType = Platform.BJ;
			intent = new Intent(this,BltCardPayAct.class);
			intent.putExtra("type", payType);
			intent.putExtra("orderNo", order.getOrderId());
			this.startActivityForResult(intent, 1);
			break;
		case R.id.ll_payOline_UnionPay:
			// This choice starts no activity here; PayTask gets the order id as its only argument.
			PayTask task = new PayTask(this);
			task.execute(new String[]{order.getOrderId()});
			break;
		case R.id.ll_payOnline_BLTCardPay:
			payType = Platform.BLT;
			intent = new Intent(this,BltCardPayAct.class);
			intent.putExtra("type", payType);
			intent.putExtra("orderNo", order.getOrderId());
			this.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_choose_pay;
		super.onCreate(savedInstanceState);
		// Read after super.onCreate; each payment option reads the order id from it when tapped.
		this.order = (InvoiceInfo) this.getIntent().getSerializableExtra("DetailOrderObjecj");
	}
}
