/*
 * Shows phone top-up orders in a list. The adapter owns its own item list, which addItems fills
 * and clear empties, each followed by a refresh. getView inflates a row once, caches its six text
 * views in a PhonePayOrderViewHolder on the row tag, and rebinds them from the PhonePayOrder at
 * that position. It shows labelled order number, mobile, amount and time, plus a status coloured
 * by its text.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.PhonePayOrder;

import java.util.ArrayList;
import java.util.List;

public class PhonePayOrderAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Created here and never replaced, so callers' lists are added in by addItems, not shared.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater = null;
	
	public PhonePayOrderAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public void clear(){
		this.items.clear();
		this.notifyDataSetChanged();
	}
	public void addItems(List items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return items.size();
	}



	public Object getItem(int arg0) {
		return items.get(arg0);
	}



	/**
	 * Ids are positions, not order numbers.
	 */
	public long getItemId(int position) {

		return position;
	}



	public View getView(int position, View convertView, ViewGroup parent) {
		PhonePayOrderViewHolder holder; 
		// Recycled rows reuse their holder; only new rows pay for inflation and view lookups.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_phonepayorder, null);
			
			holder = new PhonePayOrderViewHolder(this);
				
			holder.orderNoView = (TextView) convertView.findViewById(R.id.tv_list_digital_order_no);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_list_digital_status_name);
			holder.mobileView = (TextView) convertView.findViewById(R.id.tv_list_digital_mobile_number);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_list_digital_top_up_amt);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_list_digital_order_time);
			holder.payAmountView=(TextView) convertView.findViewById(R.id.tv_list_digital_real_pay_amt);
			convertView.setTag(holder);
		}
		else
		{
			holder = (PhonePayOrderViewHolder)convertView.getTag();
		}
		// Items must be PhonePayOrder; anything else fails this cast.
		PhonePayOrder order=(PhonePayOrder) items.get(position);
		holder.orderNoView.setText("订单号："+order.getOrderNo());
		holder.statusView.setText(order.getStatus());
		// getStatus must not be null, or equals throws. Only these two exact status strings set a
		// colour. Any other status gets the layout's blue, as a recycled row may be coloured.
		if(order.getStatus().equals("充值成功"))
			holder.statusView.setTextColor(Color.GREEN);
		else if(order.getStatus().equals("充值失败"))
			holder.statusView.setTextColor(Color.RED);
		else
			holder.statusView.setTextColor(context.getResources().getColor(R.color.text_blue));
		holder.mobileView.setText("充值号码："+order.getMobile());
		holder.amountView.setText("充值面额："+order.getAmount());
		holder.timeView.setText("下单时间："+order.getTime());
		// The paid amount is shown without a label, unlike the fields above.
		holder.payAmountView.setText(order.getPayAmount());
		
		return convertView;
	}

}
