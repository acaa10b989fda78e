/*
 * Feeds the gift list from the activity's gifts list and binds each row's code, name and image.
 * Rows are inflated from list_cart once and then reused through a GiftViewHolder kept in the
 * view's tag. Images load asynchronously through a lazily created ImageLoader. Each image view is
 * tagged with its image name so GiftImageCallback can find the right row when the bitmap arrives.
 */
package com.sylemex.bianlitong.act;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.CartItem;

class GiftAdapter extends BaseAdapter {
    final GiftChooseAct activity;
	Context context;
	/**
	 * Created on the first getView call and reused for all later rows.
	 */
	ImageLoader imageLoader;

    GiftAdapter(GiftChooseAct a) {
        this.activity = a;
        this.context = a;
    }

    @Override
    public int getCount() {
        return activity.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows have no stable identifier of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_cart, null);
            holder = new GiftViewHolder(this);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_list_cart_bmp);
            holder.code = (TextView) convertView
                    .findViewById(R.id.tv_list_cart_code);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_list_cart_name);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        CartItem gift = activity.gifts.get(position);
        holder.code.setText(gift.getCode());
        holder.name.setText(gift.getName());
        String imageName = gift.getImageUrl();
        // The tag is set before the load starts so the callback can match the bitmap to this view.
        // A recycled row gets the new gift's name, so a late bitmap for the old gift no longer
        // matches it.
        holder.image.setTag(imageName);
        if (imageLoader == null)
            imageLoader = new ImageLoader(context);
        imageLoader.loadImage(context, imageName,
                AppConfig.getGoodsDir(), ServerUrls.productImageUrl,
                new GiftImageCallback(this, holder.image));
        return convertView;
    }

}
