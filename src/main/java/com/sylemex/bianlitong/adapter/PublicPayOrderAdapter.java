/*
 * Lists bill payment orders: addItems appends PayOrder objects, and getView fills one row with
 * labelled code, type, status, barcode, dates, amount and charge. The server's status code is
 * mapped to display text, and that text then picks the status colour.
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
import com.sylemex.bianlitong.model.PayOrder;

import java.util.ArrayList;
import java.util.List;

public class PublicPayOrderAdapter extends BaseAdapter {
	private List items = null;
	private LayoutInflater inflater = null;
    Context context = null;

    public PublicPayOrderAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public List getItems() {
        return this.items;
    }

    /**
     * Appends; a reload needs clearItems first.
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
		PublicPayOrderViewHolder v = null;
		// A new row looks its widgets up once and keeps them as the tag for reuse.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.list_publicpayorder,null);
			v = new PublicPayOrderViewHolder(this);
			v.paycodeView = (TextView) convertView.findViewById(R.id.tv_list_public_paycode);
			v.typeNameView = (TextView) convertView.findViewById(R.id.tv_list_public_type_name);
			v.statusView = (TextView) convertView.findViewById(R.id.tv_list_public_status);
			v.barcodeView = (TextView) convertView.findViewById(R.id.tv_list_public_barcode);
            v.createDateView = (TextView) convertView.findViewById(R.id.tv_list_public_createdate);
            v.payDateView = (TextView) convertView.findViewById(R.id.tv_list_public_paydate);
			v.amountView = (TextView) convertView.findViewById(R.id.tv_list_public_amount);
			v.handlingChargeView = (TextView) convertView.findViewById(R.id.tv_list_public_handlingcharge);
			convertView.setTag(v);
		}else{
			v = (PublicPayOrderViewHolder) convertView.getTag();
		}
		PayOrder item = (PayOrder) items.get(position);

		v.paycodeView.setText("缴费编号："+item.getPayCode());
		v.typeNameView.setText("缴费类别："+item.getTypeName());
		// Codes are matched exactly and case-sensitively, and getStatus must not be null; any
		// other code leaves the text empty and the colour blue.
		String status = "";
        if (item.getStatus().equals("Processing")) {
            status = "缴费中";
        } else if (item.getStatus().equals("Sucess")) {
            status = "缴费完成";
        } else if (item.getStatus().equals("UnSecess")) {
            status = "缴费失败未退款";
        } else if (item.getStatus().equals("UnSecessRefund")) {
            status = "缴费失败已退款";
        } else if (item.getStatus().equals("WaitPay")) {
            status = "未支付";
        }
        v.statusView.setText(status);
        // Completed shows green, unpaid red, and every other status, including an unmapped one,
        // blue.
        if (status.equals("缴费完成")) {
            v.statusView.setTextColor(Color.GREEN);
        } else if(status.equals("未支付")) {
        	v.statusView.setTextColor(Color.RED);
        } else {
            v.statusView.setTextColor(Color.BLUE);
        }
        // A barcode longer than 30 characters starts on its own line under the label; 31
        // characters gives label, line break, barcode. getBarcode must not be null.
        if (item.getBarcode().length() > 30) {
            v.barcodeView.setText("条形码：" + "\n" + item.getBarcode());
        } else {
            v.barcodeView.setText("条形码：" +item.getBarcode());
        }
        v.createDateView.setText("创建日期："+item.getCreateDate());
        v.payDateView.setText("付款日期："+item.getPayDate());
        // Amount and charge are concatenated as they are, with no number formatting.
        v.amountView.setText("缴费金额："+item.getAmount()+"元");
        v.handlingChargeView.setText("手续费："+item.getHandlingCharge()+"元");
		return convertView;
	}
}
