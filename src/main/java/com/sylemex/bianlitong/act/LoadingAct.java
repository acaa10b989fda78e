package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.sylemex.bianlitong.R;

public class LoadingAct extends BaseActivity {

	// M
	Runnable startupCheck = new LoadingCheckRunnable(this);
	Handler handler = new LoadingHandler(this);

	@Override
	void initViews() {

	}

	@Override
	void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// V
		View view = new View(this);
		view.setBackgroundResource(R.drawable.act_loading_top);
		this.setContentView(view);
		// The check runs on its own thread, not on the UI thread.
		new Thread(startupCheck).start();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
}
