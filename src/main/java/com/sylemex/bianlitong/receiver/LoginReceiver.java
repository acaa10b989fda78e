/*
 * Fans a login broadcast out to registered callbacks. addListener and removeListener keep one
 * static list that every receiver instance shares. onReceive reads the boolean "isLogin" extra,
 * false when it is absent, and hands it to each callback in the order they were added.
 */
package com.sylemex.bianlitong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylemex.bianlitong.callback.BooleanCallback;

import java.util.ArrayList;

public class LoginReceiver extends BroadcastReceiver {
	private static ArrayList listeners=null;
	
	public static void addListener(BooleanCallback listener){
		if(listeners==null){
			listeners=new ArrayList();
		}
		// Duplicates are kept, so a listener added twice is called twice for each broadcast.
		listeners.add(listener);
	}
	public static void removeListener(BooleanCallback listener){
		int index=listeners.indexOf(listener);
		if(index>=0){
			listeners.remove(index);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isLogin=intent.getBooleanExtra("isLogin",false);
		if(listeners==null){
			return;
		}
		for(int i=0;i<listeners.size();i++){
			((BooleanCallback)listeners.get(i)).onResult(isLogin);
		}
	}
}
