/*
 * Adapts the card screen's cards list to card rows. It reads the list through manageAct, so
 * changes appear after notifyDataSetChanged. Each row reuses a BltCardViewHolder stored in the
 * view's tag. A ChoiceItem's generic fields carry the card data: name fills the code, detail the
 * balance, image the points, note the type, and checked the online payment state.
 */
package com.sylemex.bianlitong.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.ChoiceItem;

class BltCardListAdapter extends BaseAdapter {

    final BltCardManageAct manageAct;

    BltCardListAdapter(BltCardManageAct manageAct) {
        this.manageAct = manageAct;
    }

    @Override
    public int getCount() {
        return manageAct.cards.size();
    }

    @Override
    public Object getItem(int position) {
        return manageAct.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BltCardViewHolder holder;
        // The five text views are inflated and looked up only for a new row; a recycled row gets
        // its holder back from the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LinearLayout.inflate(manageAct,
                    R.layout.item_bltcard_message, null);
            // 获取控件对象
            holder = new BltCardViewHolder(manageAct);
            holder.codeView = (TextView) convertView
                    .findViewById(R.id.tv_item_BltCard_Code);
            holder.onlinePayView = (TextView) convertView
                    .findViewById(R.id.tv_item_BltCard_IsPaymengOnline);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.tv_item_BltCard_money);
            holder.pointView = (TextView) convertView
                    .findViewById(R.id.tv_item_BltCard_point);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tv_item_BltCard_type);
            convertView.setTag(holder);
        } else {
            holder = (BltCardViewHolder) convertView.getTag();
        }

        // 获取所有值
        ChoiceItem item = (ChoiceItem) manageAct.cards.get(position);
        // cards must hold ChoiceItem objects, or the cast above throws ClassCastException.
        holder.codeView.setText(item.getName());
        holder.moneyView.setText(item.getDetail());
        holder.pointView.setText("积分：" + item.getImage());
        holder.typeView.setText(item.getNote());

        // checked picks one of two fixed labels, so a reused row is always overwritten whatever
        // state it showed before.
        if (item.isChecked()) {
            holder.onlinePayView.setText("已开通网上支付");
        } else {
            holder.onlinePayView.setText("未开通网上支付");
        }

        return convertView;
    }

}
