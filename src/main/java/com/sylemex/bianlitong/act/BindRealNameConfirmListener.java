/*
 * Confirm handler that reads the bind form again and runs a fresh BindFastTask with the flag 1,
 * asking the server to register the entered name and id code.
 */
package com.sylemex.bianlitong.act;

import android.content.DialogInterface;

class BindRealNameConfirmListener implements DialogInterface.OnClickListener {
    final BindFastTask task;

    BindRealNameConfirmListener(BindFastTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 获取输入数据
        String bindMark = task.bindAct.bindMarkEdit.getText().toString().trim();
        String bltUser = task.bindAct.userEdit.getText().toString().trim();
        String pass = task.bindAct.passEdit.getText().toString().trim();
        String userName = task.bindAct.realNameEdit.getText().toString().trim();
        String userCode = task.bindAct.idCodeEdit.getText().toString().trim();
        // 执行绑定修改用户信息
        task.bindAct.bindTask = new BindFastTask(task.bindAct);
        task.bindAct.bindTask.execute(bindMark, bltUser, pass, userName, userCode, "1");
    }

}
