/*
 * Reacts to the invoice-type radio group. The personal choice hides the title input and stores a
 * fixed personal title; the company choice shows the input.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.RadioGroup;

import com.sylemex.bianlitong.R;

class BillTypeListener implements RadioGroup.OnCheckedChangeListener {
    final MakeOrderAct activity;

	BillTypeListener(MakeOrderAct act) {
		activity = act;
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_makeOrder_bill_person:
			activity.billTitleEdit.setVisibility(View.GONE);
			// Session info must be non-null here, since it is dereferenced directly.
			activity.appData.getSessionInfo().setInvoiceTitle("个人");
			break;
		case R.id.rb_makeOrder_bill_comany:
			// No title is stored for the company choice; only the input becomes visible.
			activity.billTitleEdit.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
}
