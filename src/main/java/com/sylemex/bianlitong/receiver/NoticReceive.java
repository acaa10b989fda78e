/*
 * Opens NoticAct on any broadcast it receives; the new-task flag is needed because a receiver's
 * context is not an Activity.
 */
package com.sylemex.bianlitong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylemex.bianlitong.act.NoticAct;

public class NoticReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent toactIntent=new Intent(context, NoticAct.class);
		toactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(toactIntent);
	}
}
