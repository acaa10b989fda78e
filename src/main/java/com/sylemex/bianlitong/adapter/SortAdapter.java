/*
 * Shows product categories as a list of names, one text view per row, from a list of Category
 * objects supplied by the caller.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Category;
import com.sylemex.bianlitong.view.PullToRefreshListView;

import java.util.List;

/**
 * @Description: 商品分类
 */
public class SortAdapter extends BaseAdapter {
    Context context = null;
    /**
     * The caller's list itself, not a copy, so addItems and clearItems also change the list the
     * caller passed in.
     */
    List items = null;
    private LayoutInflater inflater = null;
    PullToRefreshListView listView = null;

    public SortAdapter(Context context, List items, PullToRefreshListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List getItems() {
        return this.items;
    }

    /**
     * Appends to that shared list and redraws.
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

        SortViewHolder v;
        // A new row looks up its name view once and keeps it in the tag; a recycled row reuses it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_sort, null);
            v = new SortViewHolder(this);

            v.nameView = (TextView) convertView.findViewById(R.id.tv_list_sort_name);
            convertView.setTag(v);
        } else {

            v = (SortViewHolder) convertView.getTag();
        }

        // Each item must be a Category, or this cast fails.
        Category item = (Category) items.get(position);
        v.nameView.setText(item.getName());
        return convertView;
    }
}
