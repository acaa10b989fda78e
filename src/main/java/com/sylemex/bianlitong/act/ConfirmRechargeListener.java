/*
 * Confirm-button handler on the phone-pay screen. When PhonePayAct.isInputValid() passes, it
 * inflates a summary layout and fills it from the activity's current phone input, channel name,
 * payable amount, pay method name and operator text. It then shows that layout in a dialog whose
 * confirm button hands off to SubmitRechargeListener. Otherwise it shows a toast saying
 * information is missing.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

class ConfirmRechargeListener implements View.OnClickListener {
	final PhonePayAct activity;
	
	ConfirmRechargeListener(PhonePayAct act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		if(activity.isInputValid()){				
			View dialogView = View.inflate(activity, R.layout.dialog_phonepay_sure, null);
			TextView telNumberText = (TextView) dialogView.findViewById(R.id.dialog_phonepay_telnumber);
			TextView chargerPriceText = (TextView) dialogView.findViewById(R.id.dialog_phonepay_chargerprice);
			TextView payPriceText = (TextView) dialogView.findViewById(R.id.dialog_phonepay_payprice);
			TextView payTypeText = (TextView) dialogView.findViewById(R.id.dialog_phonepay_paytype);
			TextView operatorText  =(TextView) dialogView.findViewById(R.id.dialog_phonepay_operator);
			dialogView.setBackgroundColor(Color.WHITE);
			telNumberText.setText(activity.phoneInput.getEditableText().toString());
			chargerPriceText.setText(activity.channelName);
			payPriceText.setText(activity.mustPayView.getText());
			payTypeText.setText(activity.methodName);
			operatorText.setText(activity.phoneAreaView.getText());
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("确认充值订单");
			builder.setView(dialogView);
			// SubmitRechargeListener checks the input again before starting the payment; the
			// cancel button has no listener and only closes the dialog.
			builder.setPositiveButton("确认", new SubmitRechargeListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();				
		} else {
			activity.showToast("您还有信息未完成！");
		}
		
	}

}
