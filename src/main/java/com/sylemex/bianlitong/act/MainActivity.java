/*
 * Hosts the five bottom tabs and the cart badge. Each tab selection maps to a code from 100 to 500
 * passed to the navigation controller, which reports back through onTabChanged with a count shown
 * on the cart tab. Login changes arrive through onResult. An intent delivered to onNewIntent is
 * held in pendingIntent and handled in onResume, where flag 300 selects the cart tab. Exiting with
 * the back key takes two presses within two seconds.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.app.FragmentRegistry;
import com.sylemex.bianlitong.app.OnTabChangeListener;
import com.sylemex.bianlitong.callback.BooleanCallback;
import com.sylemex.bianlitong.receiver.LoginReceiver;
import com.sylemex.bianlitong.service.NoticService;
import com.sylemex.bianlitong.view.RadioButtomAddNumber;

import java.util.Timer;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnTabChangeListener,
BooleanCallback{

	/**
	 * Static, so every MainActivity instance in the process shares it; a back press while it is
	 * true ends the app.
	 */
	static Boolean exitPending = false;

	RadioGroup tabGroup;
	RadioButtomAddNumber cartTab ;
	Intent pendingIntent = null ;

	private void handleBackPress() {

		if (exitPending == false) {
			
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

			// 定义一个定时器，两秒后关闭标志
			new Timer().schedule(new ResetFlagTask(this), 2000);

		} else {
			// finish closes the activity, then System.exit(0) ends the whole process.
			finish();
			System.exit(0);
		}
	}

	void handleIntentFlag(Intent intent) {

		Bundle bundle = intent.getExtras();

		if (bundle != null && bundle.containsKey("flag")) {

			// 300 is the same code the cart tab passes to switchTab. Checking the button inside
			// the RadioGroup also fires onCheckedChanged, which switches to the cart tab.
			if (300 == intent.getIntExtra("flag", 0)) {

				cartTab.setChecked(true);
			}
		}
	}

	@Override
	public void onResult(boolean returnCode) {

		// When logged out, the cart tab loses its compound drawables. When logged in, the cart
		// count is refreshed from the local store and shown through onTabChanged.
		if (returnCode == false) {
			cartTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {

			this.onTabChanged(appData.getDataCache().getLocalStore().refreshCartCount());
		}
	}

	@Override
	public void onTabChanged(int orderCount) {

		this.cartTab.setNumber(orderCount);
	}
	
	@Override
	void initViews() {
		
		tabGroup = (RadioGroup) findViewById(R.id.tab_radiogroup);
		cartTab = (RadioButtomAddNumber) findViewById(R.id.rb_tab_shopcart);
	}

	@Override
	void initData() {
		
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request 4 with result 12 (session expired) logs out. Request 0 with RESULT_OK closes this
		// activity.
		if (requestCode == 4 && resultCode == 12) {
			appData.logout();
		}

		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId){

		switch (checkedId) {

		case R.id.rb_tab_home:
			appData.getNavController().switchTab(this, 100);
			break;

		case R.id.rb_tab_sort:
			appData.getNavController().switchTab(this, 200);
			break;

		case R.id.rb_tab_shopcart:
			appData.getNavController().switchTab(this, 300);
			break;

		case R.id.rb_tab_myblt:
			appData.getNavController().switchTab(this, 400);
			break;

		case R.id.rb_tab_more:
			appData.getNavController().switchTab(this, 500);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		layoutResId = R.layout.act_main;
		super.onCreate(savedInstanceState);

		// do register
		LoginReceiver.addListener(this);
		appData.getNavController().setTabChangeListener(this);
		// check flag
		onResult(AppData.isLoggedIn());
		// start notice
		startService(new Intent(this, NoticService.class));
		// Calls the handler directly rather than checking a radio button, so the home content is
		// switched in without this call changing which button is checked.
		onCheckedChanged(this.tabGroup, R.id.rb_tab_home);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		FragmentRegistry.clearFragments();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handleBackPress();
		}

		// Returns false for every key, after sending the back key to handleBackPress.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		this.pendingIntent = intent;
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		if(this.pendingIntent != null){
			this.handleIntentFlag(this.pendingIntent);
		}
		// pendingIntent is cleared after use, so its flag is handled only on the first resume
		// after it arrives.
		this.pendingIntent = null ;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}
}
