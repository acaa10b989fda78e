/*
 * Feeds Product prices and pictures to a Gallery as if the list repeated forever. The constructor
 * installs itself as the gallery's adapter right away. Once there is at least one product,
 * getCount reports Integer.MAX_VALUE, and getItem, getItemId and getView fold each position back
 * into the list with a modulo. Images go through an ImageLoader made on first use.
 * GalleryImageCallback uses the gallery field and the URL set as the image's tag to find the cell
 * to fill.
 */
package com.sylemex.bianlitong.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.Product;
import com.sylemex.bianlitong.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	Context context;
	Gallery gallery;
	LayoutInflater inflater;
	List items = new ArrayList();
	ImageLoader imageLoader;

	public GalleryAdapter(Context context, Gallery gallery) {
		super();
		this.context = context;
		this.gallery = gallery;
		gallery.setAdapter(this);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private int getScreenWidth() {
		Activity activity = (Activity) context;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public List getItems() {
		return items;
	}

	public void addItem(Product item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The huge count lets the gallery scroll without end. With no items it reports 0, so no
		// position is asked for and the modulo elsewhere never divides by zero.
		if (items.size() > 0) {
			return Integer.MAX_VALUE;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 products, position 7 maps to 7 % 3 = 1, the second product.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		if (items.size() == 0) {
			return 0;
		} else if (position >= items.size()) {
			return (position % items.size());
		} else {
			return position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions past the list wrap back; for example, position 5 with 2 items shows item 1.
		if (position >= items.size()) {
			position %= items.size();
		}
		GalleryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GalleryViewHolder(this);
			convertView = new LinearLayout(context);
			// Each cell is a quarter of the screen width, for example 270 px on a 1080 px wide
			// screen. getScreenWidth casts the context, so it must be an Activity.
			convertView.setLayoutParams(new Gallery.LayoutParams((getScreenWidth() / 4), Gallery.LayoutParams.WRAP_CONTENT));
			((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
			viewHolder.image = new ImageView(context);
			viewHolder.name = new TextView(context);
			viewHolder.name.setGravity(Gravity.CENTER);
			viewHolder.name.setPadding(0, DisplayUtils.dpToPx(context, 2.0F), 0, DisplayUtils.dpToPx(context, 2.0F));
			((ViewGroup) convertView).addView(viewHolder.image);
			((ViewGroup) convertView).addView(viewHolder.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GalleryViewHolder) convertView.getTag();
		}

		Product item = (Product) items.get(position);
		viewHolder.name.setText(item.getFinalPrice());
		viewHolder.name.setTextColor(context.getResources().getColor(R.color.text_price_red));
		String path = item.getImageUrl();
		// The URL tag lets the callback find this cell later. The placeholder shows until the
		// bitmap arrives, so a recycled cell does not keep its old picture.
		viewHolder.image.setTag(path);
		viewHolder.image.setImageResource(R.drawable.default_picture_null);
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
		}
		if (imageLoader != null) {
			imageLoader.loadImage(context, path, AppConfig.getGoodsDir(), ServerUrls.productImageUrl, new GalleryImageCallback(this, viewHolder.image));
		}
		
		return convertView;
	}
}
