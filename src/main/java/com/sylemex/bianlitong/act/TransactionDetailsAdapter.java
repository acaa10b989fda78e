/*
 * List adapter that shows the records list of BltCardTransactionDetailsListAct, reading that list
 * on each call so the count and rows follow it as it grows. Rows reuse recycled views through a
 * TransactionDetailsHolder kept in each view's tag.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.CardTransaction;

class TransactionDetailsAdapter extends BaseAdapter
{

    public int getCount()
    {
        return activity.records.size();
    }

    public Object getItem(int position)
    {
        return activity.records.get(position);
    }

    public long getItemId(int position)
    {
        // The position serves as the row id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        TransactionDetailsHolder holder;
        // A new row is inflated and its four text views are looked up once, then stored in the
        // tag; a recycled row takes its holder back from the tag, so every row must first have
        // been built by this branch.
        if(convertView == null)
        {
            view = LinearLayout.inflate(activity, R.layout.item_blt_card_transaction_details, null);
            holder = new TransactionDetailsHolder(activity);
            holder.dateView = (TextView)view.findViewById(R.id.tv_itemBltCardTransactionDetails_date);
            holder.moneyView = (TextView)view.findViewById(R.id.tv_itemBltCardTransactionDetails_money);
            holder.summaryView = (TextView)view.findViewById(R.id.tv_itemBltCardTransactionDetails_abstract);
            holder.statusView = (TextView)view.findViewById(R.id.tv_itemBltCardTransactionDetails_remark);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (TransactionDetailsHolder)convertView.getTag();
        }
        // The type fills the summary view, the time the date view, the amount the money view and
        // the note the status view.
        CardTransaction record = (CardTransaction)activity.records.get(position);
        holder.summaryView.setText(record.getType());
        holder.dateView.setText(record.getTime());
        holder.moneyView.setText(record.getAmount());
        holder.statusView.setText(record.getNote());
        return view;
    }

    final BltCardTransactionDetailsListAct activity;

    TransactionDetailsAdapter(BltCardTransactionDetailsListAct activity)
    {
        super();
        this.activity = activity;
    }

}
