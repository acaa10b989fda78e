package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class SubmitRechargeListener implements DialogInterface.OnClickListener {
	final ConfirmRechargeListener listener;
	
	SubmitRechargeListener(ConfirmRechargeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//检查必须完成的信息
		if(listener.activity.isInputValid()){
			//上传
			listener.activity.submitTask = new SubmitPayTask(listener.activity);
			// SubmitPayTask starts only if the input is still valid; the task is kept in the
			// activity's submitTask.
			listener.activity.submitTask.execute(new String[]{""});
			
		} else {
			listener.activity.showToast("手机号未填写或充值金额未选择！");
		}
	}

}
