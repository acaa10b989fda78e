/*
 * Checkbox handler on the order form that sets the session invoice type to "1" when checked and
 * "0" when unchecked, showing or hiding the coupons-number layout with it.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.CompoundButton;

class InvoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MakeOrderAct activity;

	InvoiceCheckListener(MakeOrderAct act) {
		activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Without session info nothing happens, not even the layout toggle.
		if (activity.appData.getSessionInfo() != null) {
			if (isChecked) {
				activity.couponsNumLayout.setVisibility(View.VISIBLE);
				activity.appData.getSessionInfo().setInvoiceType("1");
				// The text shows the stored type, which is "1" at this point.
				activity.couponsNumberText.setText(activity.appData.getSessionInfo().getInvoiceType());
			} else {
				activity.couponsNumLayout.setVisibility(View.GONE);
				activity.appData.getSessionInfo().setInvoiceType("0");
			}
		}
	}	
}
