/*
 * Lists the locally stored browsing history and opens the goods detail screen for a tapped entry.
 * onCreate loads the history from the local store into a HistoryAdapter. When there are no
 * entries, it shows a placeholder with an empty-history image and text instead.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.HistoryAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点击商品，跳到详细商品界面
 */

public class HistoryListAct extends BaseActivity implements AdapterView.OnItemClickListener{
	
	//V
	ImageButton backButton ;
	Button deleteButton ;
	ListView listView  ;
	FrameLayout container = null ;
	//M
	View emptyView  = null ;
	HistoryAdapter adapter ;
	ArrayList history  ;

	@Override
	void initViews() {
		
		listView = (ListView)findViewById(R.id.lv_history_list);
		container = (FrameLayout)findViewById(R.id.fl_history) ;
		deleteButton = (Button)findViewById(R.id.btn_history_delete) ;
		backButton = (ImageButton)findViewById(R.id.btn_history_back) ;
	}

	@Override
	void initData() {

		backButton.setOnClickListener(new HistoryBackListener(this));
		deleteButton.setOnClickListener(new ClearHistoryClickListener(this));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_history_list;
		super.onCreate(savedInstanceState);

		this.listView.setDivider(null);
		// The adapter starts with an empty list, and entries are added below only when the stored
		// history is non-empty.
		adapter = new HistoryAdapter(this, new ArrayList(),listView) ;
		listView.setAdapter(adapter);
		history = appData.getDataCache().getLocalStore().getHistory();
		// emptyView is built in both cases, but showNullView fills it only when the history is
		// empty.
		emptyView = addDefaultLayout(this, container);
		
		if(history.size() >0){

			adapter.addItems(history);
		}else{
			showNullView(emptyView,R.drawable.default_history,R.string.myblt_history_nulltext);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		Intent intent = new Intent(this,DetailGoodsAct.class) ;
		Bundle bundle = new Bundle() ;
		// position indexes the adapter's items directly; this list has no header rows, so the two
		// line up. The item goes under the key "Goods", the same key the goods list uses for the
		// detail screen.
		bundle.putSerializable("Goods",(Serializable) adapter.getItems() .get(position) ); 
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
}
