/*
 * Shows orders as rows of five labelled text lines from the list_order layout. The adapter owns
 * its list, which only grows through addItems; each call appends and then notifies the view to
 * redraw. getView fills each row from an OrderInfo and puts a fixed label in front of every value.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List items = new ArrayList();
	Context context;

	public OrderAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List getItems() {
		return items;
	}

	public void addItems(List items) {
		this.items.addAll(items);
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
		OrderViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_order, null);
			viewHolder = new OrderViewHolder(this);
			viewHolder.code = (TextView) convertView.findViewById(R.id.tv_list_order_code);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_list_order_date);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_list_order_price);
			viewHolder.status = (TextView) convertView.findViewById(R.id.tv_list_order_status);
			viewHolder.payMethod = (TextView) convertView.findViewById(R.id.tv_list_order_payMethod);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}
		OrderInfo item = (OrderInfo) items.get(position);
		// Each bind rewrites all five text views, so a recycled row keeps nothing from the order
		// it showed before. The date line shows getOrderNumber, the price line shows getRemark and
		// the payment line shows getNote.
		viewHolder.code.setText("订单号：" + item.getOrderId());
		viewHolder.date.setText("下单日期：" + item.getOrderNumber());
		// The price has the fullwidth yen sign (U+FFE5) put in front.
		viewHolder.price.setText("\uffe5" + item.getRemark());
		viewHolder.status.setText("订单状态：" + item.getStatusText());
		viewHolder.payMethod.setText("支付方式：" + item.getNote());
		return convertView;
	}
}
