/*
 * Search screen that shows saved search history in a list with a footer. onCreate reads an
 * optional category from the SotrList extra to set the hint, and copies the history from the local
 * store into the adapter's backing list. It then either shows the list or, when the history is
 * empty, hides it and shows a placeholder view in the root layout. Item, search and back clicks go
 * to separate listener classes.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Category;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchAct extends BaseActivity {
	EditText searchInput;// 输入框
	ImageButton gotoSearchButton;// 搜索按钮
	ImageButton backButton;// 取消按钮
	ListView historyList;// 历史搜索显示列表
	ArrayAdapter adapter;
	ArrayList history;// 历史记录
	Category sortCategory;// 分类
	FrameLayout rootLayout;

	@Override
	void initViews() {
		rootLayout = (FrameLayout) findViewById(R.id.fl_searchAct);
		searchInput = (EditText) findViewById(R.id.et_search_input);
		historyList = (ListView) findViewById(R.id.lv_search_showHistory);
		gotoSearchButton = (ImageButton) findViewById(R.id.ibtn_search_gotoSearch);
		backButton = (ImageButton) findViewById(R.id.btn_search_back);
	}

	@Override
	void initData() {
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		gotoSearchButton.setOnClickListener(new SearchClickListener(this));
		backButton.setOnClickListener(new SearchCloseClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_search;// 加载搜索界面
		super.onCreate(savedInstanceState);

		// The footer is added before setAdapter is called, as older ListView versions require.
		View retryView = View.inflate(this, R.layout.footview_clear_history,
				null);// 加载footview_clear_history
		// 往listView的视图上添加 retryView(“清楚历史记录”)
		historyList.addFooterView(retryView);

		history = new ArrayList();// 新建一个数组列表以用来装历史记录
		// The adapter wraps history itself, so items added to history appear after
		// notifyDataSetChanged.
		adapter = new ArrayAdapter(this, R.layout.list_search_tv, history);// 适配器,放历史记录到历史记录列表（listView）
		historyList.setAdapter(adapter);
		Bundle extras = getIntent().getExtras();
		if (extras == null || !extras.containsKey("SotrList")) {// 未传入分类时，在全部分类下搜索
			// An empty Category stands for searching in all categories.
			sortCategory = new Category();
			searchInput.setHint("在全部分类下搜索中搜索");
		} else {
			sortCategory = (Category) extras.getSerializable("SotrList");
			searchInput.setHint("在" + sortCategory.getName() + "中搜索");
		}
		// 把历史信息添加到历史记录列表里面来
		history.addAll(appData.getDataCache().getLocalStore().getSearchHistory());

		// 根据历史记录的长度判断 是否加载缺省历史视图
		if (history.size() > 0) {
			historyList.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		} else {
			View defaultLayout = addDefaultLayout(this, rootLayout);
			showNullView(defaultLayout, R.drawable.default_history,
					R.string.search_nulltext);
			historyList.setVisibility(View.GONE);
		}

	}

}
