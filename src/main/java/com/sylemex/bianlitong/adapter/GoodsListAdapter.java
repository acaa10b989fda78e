/*
 * Backs one ListView with PromoItem rows. The constructor registers the adapter with the view, and
 * getView binds code, name, both prices and a product image into a recycled row. An ImageLoader
 * made on the first bind fetches pictures asynchronously. Each load gets a GoodsImageCallback
 * holding this adapter and the row's image view, and the callback uses the URL tag set here to
 * find the row that still wants the bitmap. addItems, removeItem and clear edit the list and then
 * notify the view to rebind.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.sylemex.bianlitong.model.PromoItem;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
	Context context = null;
	List items = null;
	LayoutInflater inflater = null;
	ImageLoader imageLoader;
	ListView listView;

	/**
	 * The list is kept, not copied, so addItems, removeItem and clear also change the caller's
	 * list.
	 */
	public GoodsListAdapter(Context con, List itemsList, ListView listView) {
		context = con;
		items = itemsList;
		listView.setAdapter(this);
		this.listView = listView;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public List getItems() {
		return items;
	}

	/**
	 * Removes at most the first entry whose getCode value matches by ==, then stops; with no match
	 * nothing changes and no refresh is sent.
	 */
	public void removeItem(PromoItem item) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			PromoItem tempItem = (PromoItem) items.get(i);
			if (tempItem.getCode() == item.getCode()) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	/**
	 * Ids are positions, so they shift when removeItem drops an earlier entry.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		
		// A new row is inflated and its five views looked up once, then kept in the holder on the
		// row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new GoodsViewHolder(this);
			convertView = inflater.inflate(R.layout.list_goodslist_list, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_price);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_list_goods_bmp);
			holder.finalPriceView = (TextView) convertView
					.findViewById(R.id.tv_list_goods_pricefinal);
			holder.codeView=(TextView) convertView.findViewById(R.id.tv_list_goods_code);
			convertView.setTag(holder);

		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		PromoItem pItem = (PromoItem) items.get(position);
		holder.nameView.getPaint().setFakeBoldText(true);
		holder.codeView.setText("产品编号："+pItem.getCode());
		holder.nameView.setText(pItem.getName());
		// A null original price hides that view and the final price's icon. Otherwise both prices
		// are shown, each with its icon.
		boolean hasPrice=pItem.getPrice()!=null;
		if(hasPrice){
			holder.priceView.setText(pItem.getPrice());
			// strike through the original price
			holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.finalPriceView.setText(pItem.getFinalPrice());
			holder.finalPriceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_pricefinal, 0, 0, 0);
			holder.priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_price, 0, 0, 0);
			holder.priceView.setVisibility(View.VISIBLE);
		}else {
			holder.finalPriceView.setText(pItem.getFinalPrice());
			holder.finalPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.priceView.setText("");
			holder.priceView.setVisibility(View.GONE);
		}

		
		// Placeholder first, so a recycled row doesn't show the last item's picture while the new
		// one loads.
		holder.imageView.setImageResource(R.drawable.default_picture_null);
		String imgUrl = pItem.getImageUrl();
		// the tag lets the callback find the view still showing this URL
		holder.imageView.setTag(imgUrl);
		if (imageLoader == null)
			imageLoader = new ImageLoader(context);
		imageLoader.loadImage(context, imgUrl, AppConfig.getGoodsDir(),
				ServerUrls.productImageUrl, new GoodsImageCallback(this, holder.imageView));
		return convertView;
	}
	
	
	
	
}
