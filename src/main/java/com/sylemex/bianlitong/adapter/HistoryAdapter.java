/*
 * Shows a list of Receipt entries, each with a checkbox, picture, name, item id and browse label.
 * Beside the list sits a map from item id to checked flag. The constructor and addItems enter each
 * new id as unchecked, and clear empties both the map and the list together. getView sets each
 * checkbox from that map and attaches a HistoryCheckClickListener for its receipt. Pictures load
 * through an ImageLoader made on first use, and the ListView is kept so HistoryImageCallback can
 * find a row by its URL tag.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.Receipt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends BaseAdapter {
	private Context context = null;
	private List items = null;
	private LayoutInflater inflater = null;
	ImageLoader imageLoader;
	ListView listView = null;
	/**
	 * Keyed by item id, so receipts that share an id share one checked flag, and adding a
	 * duplicate resets that flag to false.
	 */
	Map checkedStates = new HashMap();
	int checkedCount = 0;

	public HistoryAdapter(Context context, List items, ListView listView) {
		super();
		this.items = items;
		this.context = context;
		this.listView = listView;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < items.size(); i++) {
			Receipt item = (Receipt) items.get(i);
			checkedStates.put(item.getItemId(), false);
		}
	}

	public List getItems() {
		return items;
	}

	public void addItems(List items) {
		// Flags are entered before the items are appended, so the redraw that follows finds a flag
		// for each new row.
		for (int i = 0; i < items.size(); i++) {
			Receipt item = (Receipt) items.get(i);
			checkedStates.put(item.getItemId(), false);
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		checkedStates.clear();
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_history, null);
			viewHolder = new HistoryViewHolder(this);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_history_check);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_list_history_bmp);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_list_history_name);
			viewHolder.code = (TextView) convertView.findViewById(R.id.tv_list_history_code);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_list_history_data);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag();
		}

		Receipt item = (Receipt) items.get(position);
		viewHolder.name.getPaint().setFakeBoldText(true);
		// The box is set from the map on every bind, since a recycled row would otherwise keep the
		// previous row's tick. The cast unboxes the stored flag, so it needs an entry for this
		// item id.
		viewHolder.checkBox.setChecked((Boolean) checkedStates.get(item.getItemId()));
		viewHolder.code.setText("商品编号：" + item.getItemId());
		viewHolder.name.setText(item.getItemName());
		viewHolder.date.setText("最近浏览：" + item.getNumber());
		// The placeholder goes in first and the new URL tag follows, so a recycled row neither
		// shows the old picture nor matches the old URL.
		viewHolder.image.setImageResource(R.drawable.default_picture_null);
		viewHolder.checkBox.setOnClickListener(new HistoryCheckClickListener(this, item));
		String path = item.getImageUrl();
		viewHolder.image.setTag(path);

		if (imageLoader == null) {
			imageLoader = new ImageLoader(context);
		}
		imageLoader.loadImage(context, path, AppConfig.getGoodsDir(), ServerUrls.productImageUrl, new HistoryImageCallback(this, viewHolder.image));

		return convertView;
	}

}
