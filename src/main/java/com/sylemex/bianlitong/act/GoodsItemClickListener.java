/*
 * Opens DetailGoodsAct for a tapped goods row. It passes a BaseItem holding only the row's code
 * under the "Goods" extra.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sylemex.bianlitong.model.BaseItem;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final OrderGoodsListAct activity;

	GoodsItemClickListener(OrderGoodsListAct act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BaseItem item = new BaseItem();
		final String code = activity.goodsAdapter.getId(position);
		final String price = activity.goodsAdapter.getPrice(position);
		// Free gifts ("赠品") and zero prices are skipped. The price text is parsed after dropping
		// its first character, so "￥12.5" gives 12.5 > 0; text that does not parse throws
		// NumberFormatException.
		if (!price.equals("赠品") && Double.parseDouble(price.substring(1)) > 0) {
			item.setBasicInfo(code, "", "");
			Intent intent = new Intent(activity, DetailGoodsAct.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Goods", item);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			
		}
	}
}
