/*
 * Saves the order form into the session. If nothing is missing, it shows a confirmation dialog
 * with the price breakdown; otherwise it names the missing field the session reports. Confirming
 * hands off to SubmitOrderConfirmListener, which submits the order.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sylemex.bianlitong.R;

class SubmitOrderClickListener implements View.OnClickListener {
    final MakeOrderAct activity;

    SubmitOrderClickListener(MakeOrderAct a){activity = a;}

    @Override
    public void onClick(View v) {
        // The invoice title is saved only while its field is shown, so a hidden field leaves the
        // stored title unchanged.
        if (activity.billTitleEdit.getVisibility() != View.GONE) {
            String billTitle = activity.billTitleEdit.getText().toString().trim();
            activity.appData.getSessionInfo().setInvoiceTitle(billTitle);
        }
        String otherMessage = activity.otherMessageEdit.getText().toString().trim();
        // The remark is saved on every tap, even when it is empty.
        activity.appData.getSessionInfo().setRemark(otherMessage);
        // A null result means no required field is missing.
        if (activity.appData.getSessionInfo().findMissingField() == null) {
            View dialogView = View.inflate(activity, R.layout.dialog_makeorder_sure, null);
            TextView goodsPriceView = (TextView) dialogView.findViewById(R.id.dialog_makeorder_goodsprice);
            TextView movePriceView =  (TextView) dialogView
                    .findViewById(R.id.dialog_makeorder_moveprice);
            TextView allPriceView = (TextView) dialogView
                    .findViewById(R.id.dialog_makeorder_allprice);
            TextView discountPriceView = (TextView) dialogView
                    .findViewById(R.id.dialog_makeorder_discountprice);
            TextView payPriceView = (TextView) dialogView
                    .findViewById(R.id.dialog_makeorder_payprice);
            // The dialog copies the five amounts from the labels already on screen, so it shows
            // exactly what the user sees and does not recompute them.
            goodsPriceView.setText(activity.goodsTotalText.getText());
            movePriceView.setText(activity.moveFeeText.getText());
            allPriceView.setText(activity.totalText.getText());
            discountPriceView.setText(activity.discountText.getText());
            payPriceView.setText(activity.finalPriceText.getText());
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    activity);
            dialog.setTitle("确认提交订单");
            dialog.setView(dialogView);
            dialog.setPositiveButton("确认",
                    new SubmitOrderConfirmListener(SubmitOrderClickListener.this));
            // Cancel only closes the dialog, and nothing is submitted.
            dialog.setNegativeButton("取消", null);
            dialog.show();
        } else {
            // The prefix means "you have not yet", followed by the missing field.
            activity.showToast("您还没有"
                    + activity.appData.getSessionInfo().findMissingField());
        }
    }
}
