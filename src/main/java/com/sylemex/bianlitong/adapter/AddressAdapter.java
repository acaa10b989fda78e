/*
 * Binds a caller-supplied list of ShippingAddress objects to rows of the list_address layout. The
 * adapter keeps a reference to the caller's list, not a copy, so addItems and clear change that
 * list in place and then call notifyDataSetChanged to redraw. setSelectedId stores the id that
 * getView compares with each row to choose the pink frame. It does not notify, so a new selection
 * shows on the next redraw. containsId scans the list for an address id, and each edit button gets
 * a fresh listener holding its row's address.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.ShippingAddress;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	Context context = null;
	private List items = null;
	private LayoutInflater inflater = null;
	/**
	 * Empty by default, which getView treats as no selection.
	 */
	private String selectedId = "";
	public AddressAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List getItems() {
		return items;
	}

	public void setSelectedId(String id) {
		selectedId = id;
	}

	public void addItems(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Linear scan that calls equals on each stored address id, so every item needs a non-null id.
	 * An empty list returns false.
	 */
	public boolean containsId(String id) {
		boolean has = false;
		for (int i = 0; i < items.size(); i++) {
			ShippingAddress address = (ShippingAddress) items.get(i);
			if (address.getAddressId().equals(id)) {
				has = true;
				break;
			}
		}
		return has;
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

		AddressViewHolder viewHolder;
		// Child views are looked up only for a freshly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_address, null);
			viewHolder = new AddressViewHolder(this);
			viewHolder.defaultMarkView = (TextView) convertView.findViewById(R.id.tv_list_address_default);
			viewHolder.editButton = (Button) convertView.findViewById(R.id.btn_list_address_update);							
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_list_address_addreddtitle);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_list_address_detailaddress);
			viewHolder.contactNameView = (TextView) convertView.findViewById(R.id.tv_list_address_name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_list_address_phone);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_list_address_fram);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}
		ShippingAddress item = (ShippingAddress) items.get(position);
		// Only a non-empty selected id can highlight a row, so the default "" marks none. Other
		// rows get the layout's white back, as a recycled row may have been highlighted.
		if(item.getAddressId().equals(selectedId) && !selectedId.equals("")) {
			viewHolder.container.setBackgroundResource(R.drawable.background_frame_pink);
		} else {
			viewHolder.container.setBackgroundResource(R.color.white);
		}
		// A new listener is set on each bind, so a recycled row's button acts on the address now
		// shown, not the one it showed before.
		viewHolder.editButton.setOnClickListener(new AddressEditClickListener(this, item));
		viewHolder.titleView.setText(item.getTitle());
		viewHolder.addressView.setText(item.getAddress());
		viewHolder.contactNameView.setText(item.getContactName());
		viewHolder.phoneView.setText(item.getPhone());
		
		// 默认地址显示
		if (item.getDefaultFlag().equals("Yes")) {
			viewHolder.defaultMarkView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.defaultMarkView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
