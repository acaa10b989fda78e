/*
 * Shows the lines of an order, given as OrderGoods objects in a caller-supplied list. Each line
 * shows a name, spec, price text, a "×" count and an optional picture. getId and getPrice let
 * callers read a line's id and price text by position without casting. The ListView is kept so
 * OrderGoodsImageCallback can find a row by the URL set as its picture's tag. The ImageLoader is
 * made on the first row that has a picture.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {
	private Context context = null;
	List items;
	private LayoutInflater inflater = null;
	ImageLoader imageLoader;
	ListView listView;

	public OrderGoodsAdapter(Context context, List items, ListView listView) {
		super();
		this.context = context;
		this.items = items;
		this.listView = listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Follows List.get, so a position outside the list throws IndexOutOfBoundsException.
	 */
	public String getId(int position) {
		return ((OrderGoods) items.get(position)).getId();
	}

	public String getPrice(int position) {
		return ((OrderGoods) items.get(position)).getPriceText();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderGoodsViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_ordergoods, null);
			viewHolder = new OrderGoodsViewHolder(this);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_list_order_goods_name);
			viewHolder.spec = (TextView) convertView.findViewById(R.id.tv_list_order_goods_more);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_list_order_goods_price);
			viewHolder.count = (TextView) convertView.findViewById(R.id.tv_list_order_goods_number);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_list_order_goods_bmp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderGoodsViewHolder) convertView.getTag();
		}
		OrderGoods item = (OrderGoods) items.get(position);
		viewHolder.spec.setText(item.getSpec());
		viewHolder.price.setText(item.getPriceText() + "");
		viewHolder.name.setText(item.getGoodsName());
		// Example: a count of 3 shows as ×3.
		viewHolder.count.setText("×" + item.getCount());
		
		// A null URL hides the picture. The else branch makes it visible again, since a recycled
		// row may have been hidden.
		if (item.getImageUrlOrNull() == null) {
			viewHolder.image.setVisibility(View.GONE);
		}else{
			viewHolder.image.setVisibility(View.VISIBLE);
			String path = item.getImageUrlOrNull();
			// The tag is set before the load so the callback can match this row when the bitmap
			// arrives.
			viewHolder.image.setTag(path);
			if (imageLoader == null) {
				imageLoader = new ImageLoader(context);
			}
			if (imageLoader != null) {
				imageLoader.loadImage(context, path, AppConfig.getGoodsDir(), ServerUrls.productImageUrl, new OrderGoodsImageCallback(this, viewHolder.image));
			}			
		}				
		return convertView;
	}
}
