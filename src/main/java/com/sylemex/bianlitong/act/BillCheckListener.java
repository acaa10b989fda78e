package com.sylemex.bianlitong.act;

import android.view.View;
import android.widget.CompoundButton;

class BillCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MakeOrderAct activity;

	BillCheckListener(MakeOrderAct act) {
		activity = act;		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
			activity.detailBillLayout.setVisibility(View.VISIBLE);
		} else {
			activity.detailBillLayout.setVisibility(View.GONE);
		}
        // With no session info, only the layout visibility changes and no invoice flag is stored.
        if (activity.appData.getSessionInfo() != null) {
			activity.appData.getSessionInfo().setNeedInvoice(isChecked);
		}
	}
}
