package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylemex.bianlitong.act.OrderListAct;

// Opens the order list with the fragment's on-sale goods
class OnsaleOrderListener implements View.OnClickListener
{
	final HomeFragment owner;

	OnsaleOrderListener(HomeFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// Nothing to list until the on-sale load has stored its goods.
		if (owner.onsaleGoods == null)
			return;
		Bundle data = new Bundle();
		Intent intent = new Intent(owner.getActivity(), OrderListAct.class);
		data.putString("OnsaleGoods", "OnsaleGoods");
		// Read at click time, so the order list gets whatever the last on-sale load stored in the
		// fragment.
		data.putSerializable("onsaleList", owner.onsaleGoods);
		intent.putExtras(data);
		owner.startActivity(intent);
	}
}
