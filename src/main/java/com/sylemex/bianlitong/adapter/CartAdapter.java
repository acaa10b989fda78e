/*
 * Backs the shopping cart list. setItems splits incoming entries into normal items, which become
 * the rows, and gift items, whose option id names the normal item they belong to and which are
 * listed inside that item's row. Selection is a set of item ids shared with the check-box
 * listener; setItems, selectAll, removeSelectedItems and that listener report the set to the
 * owning fragment through CartSelectionListener. Each row also wires a quantity dialog that calls
 * back onQuantityChanged with the row position, and an image load whose callback finds the view
 * again by its URL tag.
 */
package com.sylemex.bianlitong.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.config.ServerUrls;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.view.PullToRefreshListView;
import com.sylemex.bianlitong.view.QuantityChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description: 购物车列表适配器
 */
public class CartAdapter extends BaseAdapter implements QuantityChangeListener{

    Context context = null;

    /**
     * The rows. removeSelectedItems replaces this with a new list, so a reference taken earlier
     * from getNormalItems stops tracking the adapter after that call.
     */
    private List normalItems = null;
    /**
     * Entries with a non-empty option id; never rows themselves, only shown under the normal item
     * whose id equals that option id.
     */
    private List giftItems = null;
    private LayoutInflater inflater = null;

    /**
     * Ids from CartItem.getId. setItems does not clear it, so selection survives a reload and may
     * keep ids no longer listed; getSelectedItems and getSelectedIds filter against normalItems,
     * but the listener receives the raw set.
     */
    Set selectedIds = new HashSet();

    ImageLoader imageLoader;

    /**
     * Read by the image callback to find a row's image view by its URL tag.
     */
    PullToRefreshListView listView = null;

    CartSelectionListener selectionListener = null;



    /**
     * The fragment must implement CartSelectionListener, or this cast throws ClassCastException.
     */
    public CartAdapter(Context context, Fragment f, PullToRefreshListView listView) {
        this.selectionListener = (CartSelectionListener) f;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.normalItems = new ArrayList();
        this.giftItems = new ArrayList();
    }

    public List getNormalItems() {
        return this.normalItems;
    }

    /**
     * The quantity dialog passes the row position it was opened for, which indexes normalItems as
     * it stands when the callback runs; redrawing before notifying reruns the limit warnings for
     * the new quantity.
     */
    @Override
    public void onQuantityChanged(int position, int newQuantity) {
        CartItem item = (CartItem) normalItems.get(position);
        // 当前商品保存新数量
        item.setQuantity(newQuantity);
        this.notifyDataSetChanged();
        // 通知监听者该商品已改变
        selectionListener.onItemChanged(item);
    }

    /**
     * An item with a null or empty option id is normal and any other is a gift. For example, ids A
     * and B with option ids null and "A" give one row, A, with B listed as its gift.
     */
    public void setItems(List items) {
    	normalItems.clear();
    	giftItems.clear();
        for (int i = 0; i < items.size(); i++) {
            if (((CartItem) items.get(i)).getOptionId() == null || ((CartItem) items.get(i)).getOptionId().equals("")) {
                normalItems.add(items.get(i));
            } else {
                giftItems.add(items.get(i));
            }
        }
        notifyDataSetChanged();
        selectionListener.onSelectionChanged(this.selectedIds);
    }

    /**
     * True adds each normal item's id, keeping ids already in the set; false empties the set,
     * including ids of items no longer listed.
     */
    public void selectAll(boolean added) {
        if (added) {
            for (int i = 0; i < getNormalItems().size(); i++)
                this.select(((CartItem) this.normalItems.get(i)).getId());
        } else {
            this.selectedIds.clear();
        }
        this.notifyDataSetChanged();
        this.selectionListener.onSelectionChanged(this.selectedIds);
    }

    public boolean isSelected(String id) {
        return this.selectedIds.contains(id);
    }

    public List getGiftItems() {
        return this.giftItems;
    }

    public void select(String id) {
        this.selectedIds.add(id);
    }

    /**
     * Walks normalItems rather than the set, so results follow list order and skip selected ids
     * that are no longer present.
     */
    public ArrayList getSelectedItems() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < normalItems.size(); i++) {
            CartItem item = (CartItem) this.normalItems.get(i);
            if (!isSelected(item.getId())) continue;
            result.add(item);
        }
        return result;
    }

    public void deselect(String id) {
        this.selectedIds.remove(id);
    }

    /**
     * Uses getMinQuantity as the lower limit and getMaxQuantity as the upper limit, the same limits getView
     * warns about. Returns null, not an empty list, if any selected item is outside them; for
     * example, minimum 2, maximum 10 and quantity 1 gives null. An empty selection returns an empty
     * list.
     */
    public ArrayList getValidSelectedItems() {
        ArrayList selectedItems = getSelectedItems();
        // The quantity <= 0 test rejects zero even when the minimum allows it; minimum 0, maximum
        // 5 and quantity 0 gives null.
        for (int i = 0; i < selectedItems.size(); i++) {
            CartItem item = (CartItem) selectedItems.get(i);
            if (item.getQuantity() <= 0 || item.getQuantity() < item.getMinQuantity() || item.getQuantity() > item.getMaxQuantity()) {
                return null;
            }
        }
        return selectedItems;
    }

    public List getSelectedIds() {
        List result = new ArrayList();
        for (int i = 0; i < normalItems.size(); i++)
            if (this.isSelected(((CartItem) normalItems.get(i)).getId())) {
                result.add(((CartItem) normalItems.get(i)).getId());
            }
        return result;
    }

    /**
     * Unselected items go into a new list, and the removed ids come back in list order; gift items
     * are left as they are. The whole selection is cleared, and the listener gets the now empty
     * set.
     */
    public List removeSelectedItems() {
        List removedIds = new ArrayList();
        List items = new ArrayList();
        for (int i = 0; i < this.normalItems.size(); i++) {
            if (!isSelected(((CartItem) normalItems.get(i)).getId())) {
                items.add(normalItems.get(i));
            } else {
                removedIds.add(((CartItem) normalItems.get(i)).getId());
            }
        }
        this.normalItems = items;
        selectedIds.clear();
        this.notifyDataSetChanged();
        this.selectionListener.onSelectionChanged(this.selectedIds);

        return removedIds;
    }

    /**
     * Unlike setItems and removeSelectedItems, this does not call the selection listener.
     */
    public void clearAll() {
        this.normalItems.clear();
        this.giftItems.clear();
        this.selectedIds.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.normalItems.size();
    }

    /**
     * Returns the position itself, not the CartItem; callers look the item up through
     * getNormalItems.
     */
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
        Log.i("CartListAdapter", "getView");
        CartViewHolder v = null;
        // A new row looks its widgets up once and stores them as the tag; a recycled row reuses
        // them, so each widget state below has to be set on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_cart, null);
            v = new CartViewHolder(this);
            v.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_cart_check);
            v.image = (ImageView) convertView.findViewById(R.id.iv_list_cart_bmp);
            v.codeView = (TextView) convertView.findViewById(R.id.tv_list_cart_code);
            v.nameView = (TextView) convertView.findViewById(R.id.tv_list_cart_name);
            v.priceFinalView = (TextView) convertView.findViewById(R.id.tv_list_cart_priceFinal);
            v.priceMoreView = (TextView) convertView.findViewById(R.id.tv_list_cart_priceMore);
            v.showNumberView = (TextView) convertView.findViewById(R.id.tv_list_cart_show_number);

            v.giftContainer = (LinearLayout) convertView.findViewById(R.id.include_list_cart_gift);
            v.toggleGiftButton = (CheckBox) convertView.findViewById(R.id.cb_cartlist_hide_list);
            v.giftList = (ListView) convertView.findViewById(R.id.lv_cartlist_goods);
            v.bottomBar = (RelativeLayout) convertView.findViewById(R.id.rl_cart_list_buttom);
            v.warningView = (TextView) convertView.findViewById(R.id.tv_list_cart_warning);
            v.priceMoreShowView = (TextView) convertView.findViewById(R.id.tv_listCart_priceMore_show);
            convertView.setTag(v);
        } else {
            v = (CartViewHolder) convertView.getTag();
        }
        CartItem item = (CartItem) normalItems.get(position);
        // 每个商品中赠品信息
        ArrayList<HashMap<String, String>> giftList = new ArrayList();
        for (int i = 0; i < giftItems.size(); i++) {
            if (((CartItem) giftItems.get(i)).getOptionId().equals(item.getId())) {
                HashMap<String, String> myMap = new HashMap<String, String>();
                myMap.put("Name", ((CartItem) giftItems.get(i)).getName());
                giftList.add(myMap);
            }
        }
        // Both branches set visibility because a recycled row may still show the previous item's
        // gifts.
        if (giftList.size() == 0) {
            v.giftContainer.setVisibility(View.GONE);
            v.giftList.setVisibility(View.GONE);
        }else{
            v.giftContainer.setVisibility(View.VISIBLE);
            v.giftList.setVisibility(View.VISIBLE);
            // 列表下的下拉框
            v.toggleGiftButton.setOnClickListener(new GiftToggleClickListener(this, v));
            String[] from = {"Name"};
            int[] to = {R.id.tv_list_gift_name};
            SimpleAdapter adapter = new SimpleAdapter(context, giftList,
                    R.layout.list_cart_gift, from, to);
            v.giftList.setAdapter(adapter);
        }

        v.nameView.getPaint().setFakeBoldText(true);
        v.checkBox.setChecked(this.isSelected(item.getId()));
        v.codeView.setText(item.getId() + "");
        v.nameView.setText(item.getName());
        v.priceFinalView.setText("￥" + String.format("%.2f", item.getDiscountPrice()));
        // A null spec shows the fixed no-surcharge text in grey and hides its label; otherwise the
        // spec text itself shows in red.
        if(item.getSpec() == null){
            v.priceMoreView.setText("没有物流附加费");
            v.priceMoreView.setTextColor(context.getResources().getColor(R.color.text_price_grey));
            v.priceMoreShowView.setVisibility(View.GONE);
        }else{
            v.priceMoreShowView.setVisibility(View.VISIBLE);
            v.priceMoreView.setTextColor(context.getResources().getColor(R.color.text_price_red));
            v.priceMoreView.setText(item.getSpec());
        }

        // The left marker icon appears only when the discount price is below getListPrice.
        if (item.getDiscountPrice() >= item.getListPrice()){
            v.priceFinalView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            v.priceFinalView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_left_pricefinal, 0, 0, 0);
        }

        // 根据购买数量与上下限显示提示
        v.warningView.setVisibility(View.GONE);
        // For example, with minimum 2 and maximum 10: quantity 1 shows "最少要买2个", 11 shows "最多能买10个",
        // and 5 shows no warning. A maximum of 0 shows the no-stock text first. A maximum of -1 together
        // with a minimum of 1 shows the off-shelf text.
        if(item.getMaxQuantity() == -1 && item.getMinQuantity() == 1){
            v.showNumberView.setText(item.getQuantity()+"");
            v.warningView.setVisibility(View.VISIBLE);
            v.warningView.setText("对不起，该商品已经下架了");
        }else if (item.getQuantity() >= item.getMinQuantity() && item.getQuantity() <= item.getMaxQuantity()) {
            v.showNumberView.setText(item.getQuantity()+"");
        } else {
            v.showNumberView.setText(item.getQuantity()+"");
            // Out of range: a zero maximum takes precedence; then a quantity at or below the
            // minimum gets the minimum text, and one at or above the maximum the maximum text.
            if (item.getMaxQuantity() == 0) {
                v.warningView.setVisibility(View.VISIBLE);
                v.warningView.setText("该商品没有库存了");
            } else if (item.getQuantity() <= item.getMinQuantity()) {
                v.warningView.setVisibility(View.VISIBLE);
                v.warningView.setText("最少要买"+item.getMinQuantity()+"个");
            } else if (item.getQuantity() >= item.getMaxQuantity()) {
                v.warningView.setVisibility(View.VISIBLE);
                v.warningView.setText("最多能买"+item.getMaxQuantity()+"个");
            }
        }
        // The placeholder clears a recycled row's old picture until the load for this URL
        // finishes.
        v.image.setImageResource(R.drawable.default_picture_null);
        // The row position goes to the dialog so the chosen quantity is written back to the same
        // index through onQuantityChanged.
        v.bottomBar.setOnClickListener(new CartQuantityClickListener(this,position,item));
        // 选择框的点击事件
        v.checkBox.setOnClickListener(new CartCheckClickListener(this, item));

        // 下载图片
        String imageUrl = item.getImageUrl();
        // The image callback searches the list for this URL tag, so the tag has to be set before
        // loadImage.
        v.image.setTag(imageUrl);
        if (imageLoader == null)
            imageLoader = new ImageLoader(context);
        imageLoader.loadImage(context, imageUrl, AppConfig.getGoodsDir(), ServerUrls.productImageUrl,
                new CartImageCallback(this, v.image));
        return convertView;
    }

}
