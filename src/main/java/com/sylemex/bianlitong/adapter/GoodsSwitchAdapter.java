/*
 * One adapter serves both a ListView and a GridView over the same item list, with the grid hidden
 * at first. getView hands each row to the current ItemRenderer, which switchMode replaces while
 * swapping which view is visible. Renderers read the adapter's items, inflater, context and shared
 * ImageLoader through package fields.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.sylemex.bianlitong.app.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsSwitchAdapter extends BaseAdapter {
	Context context = null;
	List items = null;
	LayoutInflater inflater = null;
	ImageLoader imageLoader;
	ListView listView;
	GridView gridView;
	ItemRenderer renderer;

	public GoodsSwitchAdapter(Context con, ListView listView, GridView gridView) {
		context = con;
		items = new ArrayList();
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both views observe this adapter, so each notifyDataSetChanged reaches both.
		listView.setAdapter(this);
		gridView.setAdapter(this);
		gridView.setVisibility(View.GONE);
		// Starts with the list renderer to match the list being the visible view.
		renderer = new GoodsListRenderer(this);
		this.listView = listView;
		this.gridView = gridView;

	}

	// 0 shows the list, anything else the grid; returns the other mode
	public int switchMode(int currentMode) {

		if (currentMode == 0) {
			renderer = new GoodsListRenderer(this);
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Notifying after the renderer swap makes the now visible view rebind its rows with
			// the new layout.
			this.notifyDataSetChanged();
			return 1;
		} else {
			renderer = new GoodsGridRenderer(this);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			this.notifyDataSetChanged();
			return 0;
		}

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

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return renderer.render(position, convertView, parent);

	}

}
