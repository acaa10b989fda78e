package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class SubmitRechargeListener implements DialogInterface.OnClickListener {
	final ConfirmRechargeListener task;
	
	SubmitRechargeListener(ConfirmRechargeListener confirmTask) {
		task = confirmTask;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//检查必须完成的信息
		if(task.activity.isInputValid()){
			//上传
			task.activity.submitTask = new SubmitPayTask(task.activity);
			// SubmitPayTask starts only if the input is still valid; the task is kept in the
			// activity's submitTask.
			task.activity.submitTask.execute(new String[]{""});
			
		} else {
			task.activity.showToast("手机号未填写或充值金额未选择！");
		}
	}

}
