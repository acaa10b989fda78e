/*
 * Lists the user's collected goods, with tap and long-tap handlers on each item. On every resume a
 * new CollectLoadTask gets the collect list from the local store in the app data cache. An
 * empty-state view is placed in the list frame, and the adapter starts with an empty list and is
 * handed the ListView itself.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.GoodsListAdapter;

import java.util.ArrayList;

public class CollectListAct extends BaseActivity {

	GoodsListAdapter collectAdapter;
	ListView listView;
	private ImageButton backButton;
	FrameLayout listFrame;
	View emptyView;
	CollectLoadTask loadTask;


	@Override
	void initViews() {
		this.backButton = (ImageButton) this
				.findViewById(R.id.btn_collect_back);
		this.listView = (ListView) this.findViewById(R.id.lv_collect_list);
		this.listFrame = (FrameLayout) this.findViewById(R.id.fl_collect);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(new CollectBackListener(this));
		this.listView
				.setOnItemClickListener(new CollectItemClickListener(this));
		this.listView
				.setOnItemLongClickListener(new CollectItemLongClickListener(
						this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_collect_list;
		super.onCreate(savedInstanceState);
		// The empty view goes into listFrame before the adapter is built.
		this.emptyView = this.addDefaultLayout(this, this.listFrame);
		// The adapter is given the ListView but is not set on it in this file.
		this.collectAdapter = new GoodsListAdapter(this, new ArrayList(),
				this.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh task is needed each time because an AsyncTask instance can run only once.
		this.loadTask = new CollectLoadTask(this,this);
		this.loadTask.execute(new ArrayList[] { this.appData.getDataCache().getLocalStore().getCollects() });
	}
}
