/*
 * Click handler for the pay button of PublicPayAct. When a payment method is chosen, it builds a
 * summary dialog from the activity's current fields and asks for confirmation. Confirming hands
 * control to SubmitPublicPayListener, which checks the selection again before it submits the
 * order. Cancelling only closes the dialog, and with no selection only a toast appears.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

/**
 * 确认支付信息
 *
 */
class ConfirmPayClickListener implements View.OnClickListener {

	final PublicPayAct activity;

	ConfirmPayClickListener(final PublicPayAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The activity decides what counts as selected; false skips the dialog entirely.
		if (activity.isPaymentMethodSelected()) {
			final View payView = View.inflate(activity, R.layout.dialog_publicpay_sure, null);
			final TextView accountView = (TextView) payView.findViewById(R.id.dialog_public_number);
			final TextView areaView = (TextView) payView.findViewById(R.id.dialog_public_area);
			final TextView typeView = (TextView) payView.findViewById(R.id.dialog_public_type);
			final TextView mustView = (TextView) payView.findViewById(R.id.dialog_public_payprice);
			final TextView realView = (TextView) payView.findViewById(R.id.dialog_public_realprice);
			payView.setBackgroundColor(Color.WHITE);

			// Fields are copied as the screen shows them, so the dialog matches the screen,
			// including the 元 suffix on the amounts.
			accountView.setText(activity.numberInput.getEditableText().toString());
			accountView.setTextSize(18);
			areaView.setText(activity.titleText.getText());
			// selectedName is shown as the type. SubmitPublicPayTask matches this same field
			// against method names.
			typeView.setText(activity.selectedName);
			mustView.setText(activity.mustPayText.getText());
			realView.setText(activity.realPayText.getText());

			final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle("确认充值订单");
			dialog.setView(payView);
			// The listener is given this object rather than the activity and reaches the activity
			// through its activity field.
			dialog.setPositiveButton("确认", new SubmitPublicPayListener(this));
			// A null listener makes cancel just close the dialog.
			dialog.setNegativeButton("取消", null);
			dialog.show();
		} else {
			activity.showToast("您还有信息未完成！");
		}
	}
}
