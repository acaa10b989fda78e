/*
 * Lists the gifts the caller passes in. onCreate attaches the adapter, hides the loading layout,
 * copies the "gift" extra into gifts and then notifies the adapter. Item clicks go to a
 * GiftItemClickListener holding this screen.
 */
package com.sylemex.bianlitong.act;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.CartItem;

import java.util.ArrayList;

public class GiftChooseAct extends BaseActivity {

	ListView giftList;
	RelativeLayout loadingLayout;
	ArrayList<CartItem> gifts = new ArrayList<CartItem>();

	BaseAdapter adapter = new GiftAdapter(this);
	AsyncTask loadTask = new GiftLoadTask(this);

	@Override
	void initViews() {
		giftList = (ListView) findViewById(R.id.lv_giftList);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_giftList_loading);
	}

	@Override
	void initData() {
		giftList.setOnItemClickListener(new GiftItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_gift_list;

		super.onCreate(savedInstanceState);

		giftList.setAdapter(adapter);
		// Hidden at once, because the gifts arrive with the intent.
		loadingLayout.setVisibility(View.GONE);

		// The "gift" extra must be present: ArrayList.addAll throws NullPointerException on null.
		ArrayList gift = (ArrayList) getIntent().getSerializableExtra("gift");
		gifts.addAll(gift);
		adapter.notifyDataSetChanged();
	}

}
