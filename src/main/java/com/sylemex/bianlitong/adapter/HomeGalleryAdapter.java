/*
 * Supplies the home page carousel from items that must implement ImageItem. Each row sizes its
 * image from the screen width, rounds the displayed picture and asks ImageLoader for the real one.
 * The load callback finds the view again by its URL tag, so the tag set here is what links a
 * finished download to its row.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页轮播图片
 */
public class HomeGalleryAdapter extends BaseAdapter {

    private Context context = null;
    private List items = null;
    private LayoutInflater inflater = null;
    ImageLoader imageLoader = null;
    /**
     * Searched by the image callback for the view tagged with a loaded URL.
     */
    AbsListView listView = null;

    public HomeGalleryAdapter(Context context, AbsListView listView) {
        this.context = context;
        this.items = new ArrayList();
        this.listView = listView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List getItems() {
        return this.items;
    }

    /**
     * Appends rather than replaces; a reload calls clearItems first.
     */
    public void addItems(List items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HomeGalleryViewHolder v;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_home, null);
            v = new HomeGalleryViewHolder(this);
            v.image = (ImageView) convertView.findViewById(R.id.iv_gallery_big);
            convertView.setTag(v);
        } else {
            v = (HomeGalleryViewHolder) convertView.getTag();
        }

        // Reset on every bind so a recycled row drops its previous picture before the new one
        // loads.
        v.image.setImageResource(R.drawable.default_picture_null_width);
        // 轮播图片按照固定比例缩放,宽度为界面宽一半,高度为该宽度的0.346倍
        double scaleValue = ((double) AppConfig.screenWidth)/2;
        // This cast requires the image's parent in list_home to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.image.getLayoutParams();
        layoutParams.width = (int) scaleValue;
        layoutParams.height = (int) (scaleValue*0.3464052287581699d);
        v.image.setLayoutParams(layoutParams);

        String imageUrl = ((ImageItem) this.items.get(position)).getImageUrl();
        v.image.setTag(imageUrl);
        // 下载图片
        // The loader is created on the first bound row and reused for every later row.
        if (imageLoader == null)
            imageLoader = new ImageLoader(context);

        if (null != imageLoader) {
            imageLoader.loadImage(context, imageUrl, AppConfig.getSubjectDir(), ServerUrls.photoUrl,
                    new HomeImageCallback(this, v.image));
        }

        // 图片设置圆角
        Bitmap roundCorner = BitmapUtil.roundCorners(((BitmapDrawable) v.image.getDrawable()).getBitmap(), 15);
        v.image.setImageBitmap(roundCorner);

        return convertView;
    }

}
