/*
 * Lists the goods passed under "orderlist" (cart plus gifts when opened from MakeOrderAct) in a
 * ListView through OrderGoodsAdapter, with separate listener classes for back and item clicks.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.OrderGoodsAdapter;

import java.util.ArrayList;

public class OrderGoodsListAct extends BaseActivity {

	ListView goodsListView;
	
	ImageButton backButton;

	ArrayList orderGoods;
	OrderGoodsAdapter goodsAdapter;

	@Override
	void initViews() {

		goodsListView = (ListView) findViewById(R.id.lv_orderGoods_list);
		
		backButton = (ImageButton)findViewById(R.id.btn_orderGoods_back);
	}

	@Override
	void initData() {
		
		backButton.setOnClickListener(new CloseClickListener(this));
		goodsListView.setOnItemClickListener(new GoodsItemClickListener(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle icicle) {

		layoutResId = R.layout.act_order_goods_list;

		super.onCreate(icicle);

		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras holding "orderlist"; the adapter receives both the list and
		// the ListView.
		orderGoods =  (ArrayList) bundle.getSerializable("orderlist");

		goodsAdapter = new OrderGoodsAdapter(this,orderGoods,goodsListView);
		goodsListView.setAdapter(goodsAdapter);

	}
}
