/*
 * Lists products on sale, each with a live countdown to the end of its sale, a red final price and
 * a picture. getView computes the remaining time from the product's begin and end strings and
 * starts a TextCountdownTimer that writes into the row's date view. The timer is kept in the view
 * holder, so a recycled row can cancel the earlier one. Images load through an ImageLoader made on
 * first use, and OnSaleImageCallback finds rows in listView by their URL tag. The adapter owns the
 * product list, and addItems and clear change it and then notify the view.
 */
package com.sylemex.bianlitong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.DisplayMetrics;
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
import com.sylemex.bianlitong.model.Product;
import com.sylemex.bianlitong.util.TextCountdownTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OnSaleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private List items = new ArrayList();
	private ImageLoader imageLoader;
	ListView listView;

	public OnSaleAdapter(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("SimpleDateFormat")
	private long getRemainingMillis(String startTime, String endTime) {
		Calendar c = Calendar.getInstance();
		long diff = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = df.format(c.getTime());

		// 已过开始时间则从当前时间算起
		try {
			if (df.parse(now).getTime() > df.parse(startTime).getTime()) {
				startTime = now;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			// 获得两个时间的毫秒时间差异
			diff = df.parse(endTime).getTime() - df.parse(startTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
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

	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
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
		OnSaleViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_onsalegoods, null);
			viewHolder = new OnSaleViewHolder(this);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_list_onsalegoods_image);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_list_onsalegoods_strs);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_list_onsalegoods_date);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_list_onsalegoods_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_list_onsalegoods_price);
			viewHolder.finalPrice = (TextView) convertView.findViewById(R.id.tv_list_onsalegoods_finalprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OnSaleViewHolder) convertView.getTag();
		}
		Product item = (Product) items.get(position);
		viewHolder.subtitle.setTextColor(Color.GRAY);

		String startTime = item.getBeginDate();
		String endTime = item.getEndDate();

		// Counts down the remaining time, ticking once a second, into the date view. The timer of
		// the item this row showed before is stopped, so only one writes into the view.
		if (viewHolder.timer != null) viewHolder.timer.cancel();
		TextCountdownTimer timeCountDown = new TextCountdownTimer(getRemainingMillis(startTime, endTime), 1000L, viewHolder.date);
		viewHolder.timer = timeCountDown;
		viewHolder.date.setTextColor(Color.RED);
		viewHolder.date.setTextSize(18);

		TextPaint paint = viewHolder.date.getPaint();
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);

		// The countdown starts fresh on each bind, so scrolling back to a row begins a new
		// countdown computed from the current time rather than resuming the old one.
		timeCountDown.start();

		viewHolder.name.setText(item.getName());
		viewHolder.name.setTextSize(15);
		if (item.getPrice() != null) {
			viewHolder.finalPrice.setText(item.getFinalPrice());
		} else {
			viewHolder.finalPrice.setText(item.getFinalPrice());
		}
		// The regular price view is hidden on every row, so only the final price shows.
		viewHolder.price.setVisibility(View.GONE);
		viewHolder.finalPrice.setTextColor(Color.RED);
		viewHolder.finalPrice.setTextSize(20);

		// The placeholder goes in before the new URL tag, so a recycled row shows no stale picture
		// while the load runs.
		viewHolder.image.setImageResource(R.drawable.default_picture_null);
		String path = item.getImageUrl();
		viewHolder.image.setTag(path);
		// Reserves a third of the screen width for the picture, for example 360 px on a 1080 px
		// screen. getScreenWidth casts the context, so it must be an Activity.
		viewHolder.image.setMinimumWidth((getScreenWidth() / 3));
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
		}
		imageLoader.loadImage(context, path, AppConfig.getGoodsDir(), ServerUrls.productImageUrl, new OnSaleImageCallback(this, viewHolder.image));
		return convertView;

	}

}
