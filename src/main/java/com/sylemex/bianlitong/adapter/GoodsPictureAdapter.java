/*
 * Backs a Gallery with a caller-supplied list of pictures, inflating one image view per item and
 * loading each image asynchronously by URL. getView tags every ImageView with its URL and hands
 * that view and this adapter to the image callback. addItems appends to the list passed in and
 * refreshes the gallery.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.GalleryPicture;

import java.util.List;

/**
 * Gallery adapter whose items must all be GalleryPicture objects. Only each item's image URL is shown.
 */
public class GoodsPictureAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Holds the caller's list itself, not a copy, so addItems also changes that list.
	 */
	private List items = null;
	private LayoutInflater inflater = null;
	/**
	 * Created on the first getView call.
	 */
	ImageLoader imageLoader;
	Gallery gallery;


	/**
	 * Does not attach itself to the gallery. The gallery is kept only so the image callback can
	 * search it by tag.
	 */
	public GoodsPictureAdapter(Context context, List items,Gallery gallery) {
		this.context = context;
		this.items = items;
		this.gallery=gallery;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItems(List items) {
		// Adds to the list given to the constructor; an unmodifiable list throws here.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
			
			GoodsPictureViewHolder holder;
		
		// On first inflate the holder is stored as the view's tag. Recycled views reuse it.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.gallery_show, null);
			holder = new GoodsPictureViewHolder(this);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_in_gallery);
			convertView.setTag(holder);

		}else {
			holder=(GoodsPictureViewHolder) convertView.getTag();
		}


		// Placeholder first, so a recycled view doesn't show the previous image while the new one
		// loads.
		holder.imageView.setImageResource(R.drawable.default_picture_null);
		// Any item that is not a GalleryPicture makes this cast throw.
		String imgUrl = ((GalleryPicture) items.get(position)).getImageUrl();
		// The tag ties the view to the image it is waiting for, and a recycled view gets the new
		// URL on every rebind.
		holder.imageView.setTag(imgUrl);
        if(imageLoader==null)
        	imageLoader = new ImageLoader(context);
        // The loader is created on the first bind and shared by every position after that.
        imageLoader.loadImage(context, imgUrl, AppConfig.getGoodsDir(), ServerUrls.productImageUrl,new GoodsPictureImageCallback(this,holder.imageView));
		return convertView;
	}



}
