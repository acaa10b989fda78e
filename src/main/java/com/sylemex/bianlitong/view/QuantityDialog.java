/*
 * Quantity picker with two entry paths. Built from a cart item, it reports to the cart adapter
 * together with the item's list position. Built from a goods detail, it reports to the context.
 * showDialog inflates the dialog layout, binds its views to fields and hands this object to the
 * confirm, cancel, plus and minus listeners. Those listeners share the quantity, the limits and
 * the bound views through its fields.
 */
package com.sylemex.bianlitong.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.adapter.CartAdapter;
import com.sylemex.bianlitong.model.CartItem;
import com.sylemex.bianlitong.model.GoodsDetail;

/**
 * Quantity picker. It is built from a cart item and reports to the cart adapter, or built from a
 * goods detail and reports to the context, which must then implement QuantityChangeListener.
 */
public class QuantityDialog {
	/**
	 * quantity starts from the cart item's current value and is not clamped to the limits here.
	 */
	public QuantityDialog(Context context, CartAdapter adapter, int position,
			CartItem goodsItem) {
		super();
		this.context = context;

		this.quantity = goodsItem.getQuantity();
		this.goodsItem = goodsItem;
		this.host = adapter;
		this.position = position;
	}

	public QuantityDialog(Context context,GoodsDetail goodsDetail){
		this.context = context;
		// A quantity of zero or less starts the picker at 1.
		if(goodsDetail.getQuantity()<=0)
			this.quantity = 1;
		else
			this.quantity=goodsDetail.getQuantity();
		// The context must implement QuantityChangeListener, or this cast throws
		// ClassCastException.
		this.host = (QuantityChangeListener)context;
		this.goodsDetail =goodsDetail;
	}

	Context context = null;
	Button buttonMinus = null;
	Button buttonPlus = null;
	EditText editQuant = null;
	TextView limitTipView;
	CartItem goodsItem = null;
	GoodsDetail goodsDetail = null;
	/**
	 * The working value shown in the edit box when showDialog runs. The listeners receive this
	 * object and can read and change it.
	 */
	int quantity = 0;
	int position = 0;
	// 最大最小数量阈值
	int MaxQuantity = 99;
	/**
	 * Defaults allow 1 to 99 and can be replaced by setLimits.
	 */
	int MinQuantity = 1;
	QuantityChangeListener host;
	
	/**
	 * Each call inflates a fresh view and rebinds the view fields, so the listeners always work on
	 * the views of the dialog currently shown.
	 */
	public void showDialog() {

		View addView = View.inflate(context, R.layout.dialog_check_number, null);
		 limitTipView = (TextView) addView.findViewById(R.id.tv_dialog_toast);
		 // INVISIBLE rather than GONE keeps the tip's space reserved, so the layout does not shift
		 // if it is shown later.
		 limitTipView.setVisibility( View.INVISIBLE);
		editQuant = (EditText) addView
				.findViewById(R.id.et_dialog_shownum);
		buttonMinus = (Button) addView
				.findViewById(R.id.btn_dialog_reduce);
		buttonPlus = (Button) addView.findViewById(R.id.btn_dialog_add);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择购买数量");
		builder.setView(addView);
		builder.setPositiveButton("确定", new QuantityConfirmListener(this));
		builder.setNegativeButton("取消", new QuantityDialogCancelListener(this));
		builder.create();

		// Fills the edit box with the starting quantity, for example "1" for a goods detail whose
		// quantity is 0.
		editQuant.setText(quantity + "");

		buttonPlus.setOnClickListener(new QuantityIncreaseListener(this));
		buttonMinus.setOnClickListener(new QuantityDecreaseListener(this));

		builder.show();
	}

	/**
	 * 设置数量限制
	 */
	public void setLimits(int max, int min) {
		// Only stores the new bounds. It does not change the current quantity or the text already
		// shown.
		MaxQuantity = max;
		MinQuantity = min;
	}
}
