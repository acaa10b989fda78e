/*
 * Binds one goods item into a list row for GoodsSwitchAdapter in list mode. It inflates the list
 * layout once per row, caches all five views in a GoodsSwitchViewHolder, then fills code, name,
 * prices and image from the adapter's shared items. Images load through the adapter's lazily
 * created ImageLoader, and a GoodsListImageCallback uses the URL tag set here to place the bitmap.
 */
package com.sylemex.bianlitong.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;

class GoodsListRenderer implements ItemRenderer{
	final GoodsSwitchAdapter adapter;

	GoodsListRenderer(GoodsSwitchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View render(int position, View convertView, ViewGroup parent) {
		// Same holder class as the grid renderer, but here every field is filled.
		GoodsSwitchViewHolder holder;

		if (convertView == null) {
			holder = new GoodsSwitchViewHolder(adapter);
			convertView = adapter.inflater.inflate(
					R.layout.list_goodslist_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_price);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_list_goods_bmp);
			holder.finalPriceView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_pricefinal);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_code);

			convertView.setTag(holder);

		} else {
			holder = (GoodsSwitchViewHolder) convertView.getTag();
		}
		// Items are cast to GoodsItem, so the adapter's list must hold only that type; any other
		// type throws ClassCastException.
		GoodsItem pItem = (GoodsItem) adapter.items.get(position);
		holder.nameView.getPaint().setFakeBoldText(true);
		holder.codeView.setText("产品编号：" + pItem.getCode());
		holder.nameView.setText(pItem.getName());
		boolean hasPrice = pItem.getPrice() != null;
		if (hasPrice) {
			// Visibility is restored here because a recycled row may have been hidden by the
			// no-price branch.
			holder.priceView.setVisibility(View.VISIBLE);
			holder.priceView.setText(pItem.getPrice());
			// strike through the original price
			holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.finalPriceView.setText(pItem.getFinalPrice());
			holder.finalPriceView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_left_pricefinal, 0, 0, 0);
			holder.priceView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_left_price, 0, 0, 0);
		} else {
			holder.finalPriceView.setText(pItem.getFinalPrice());
			holder.priceView.setText("");
			holder.priceView.setVisibility(View.GONE);
			// Clearing the icon matters for recycled rows that showed a price before.
			holder.finalPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		}

		holder.imageView.setImageResource(R.drawable.default_picture_null);
		String imgUrl = pItem.getImageUrl();
		// The tag records which URL this view now wants; rebinding to another item overwrites it,
		// so a late bitmap for the old URL no longer matches.
		holder.imageView.setTag(imgUrl);
		if (adapter.imageLoader == null)
			adapter.imageLoader = new ImageLoader(adapter.context);
		adapter.imageLoader.loadImage(adapter.context, imgUrl,
				AppConfig.getGoodsDir(), ServerUrls.productImageUrl,
				new GoodsListImageCallback(this, holder.imageView));
		return convertView;

	}
	

}
