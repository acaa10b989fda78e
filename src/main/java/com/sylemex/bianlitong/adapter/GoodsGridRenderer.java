/*
 * Binds one goods item into a grid cell for GoodsSwitchAdapter, reusing the cached holder when a
 * cell is recycled. It fills only name, final price and image from the adapter's shared items, and
 * loads the picture through the adapter's lazily created ImageLoader. A GoodsGridImageCallback
 * then places the bitmap using the URL tag set here.
 */
package com.sylemex.bianlitong.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;

class GoodsGridRenderer implements ItemRenderer{
	final GoodsSwitchAdapter adapter;
	
	GoodsGridRenderer(GoodsSwitchAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public View render(int position, View convertView, ViewGroup parent) {
		GoodsSwitchViewHolder holder;

		if (convertView == null) {
			holder = new GoodsSwitchViewHolder(adapter);
			convertView = adapter.inflater.inflate(
					R.layout.list_goodslist_grid, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_list_goodsgrid_name);
			holder.finalPriceView = (TextView) convertView
					.findViewById(R.id.tv_list_goodsgrid_prictfinal);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_list_goodsgrid_image);
			convertView.setTag(holder);

		} else {
			holder = (GoodsSwitchViewHolder) convertView.getTag();
		}

		GoodsItem pItem = (GoodsItem) adapter.items.get(position);

		holder.finalPriceView.setText(pItem.getFinalPrice());
		holder.nameView.setText(pItem.getName());
		// Reset to the placeholder first, so a recycled cell doesn't show the previous item's
		// picture while the new one loads.
		holder.imageView.setImageResource(R.drawable.default_picture_null);
		// The grid has no original-price view, so a non-null original price only adds the icon to
		// the final price.
		boolean hasPrice=pItem.getPrice()!=null;
		if(hasPrice)
			holder.finalPriceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_pricefinal, 0, 0, 0);
		else
			holder.finalPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		String imgUrl = pItem.getImageUrl();
		holder.imageView.setTag(imgUrl);
		if (adapter.imageLoader == null)
			adapter.imageLoader = new ImageLoader(adapter.context);
		adapter.imageLoader.loadImage(adapter.context, imgUrl, AppConfig.getGoodsDir(),
				ServerUrls.productImageUrl, new GoodsGridImageCallback(this,
						holder.imageView));

		return convertView;
	}
}
