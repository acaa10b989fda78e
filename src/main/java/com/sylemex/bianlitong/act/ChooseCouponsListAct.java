/*
 * Lets the user pick vouchers and coupons to set against an order amount, passed in as
 * "OrderAmount". CouponLoadTask fills the list, and picks land in two sets: one for vouchers, one
 * for coupons. updateTotal deducts each voucher's total and each coupon's paid amount from the
 * original amount and clamps the result at zero. submitSelected merges both sets and hands the
 * picked orders to CouponUseTask.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Order;
import com.sylemex.bianlitong.util.PreciseMath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChooseCouponsListAct extends BaseActivity {
	TextView topTitleView;
	TextView limitTitleView;
	TextView limitMoneyView;
	ListView listView;
	ImageButton backButton;
	Button commitButton;

	double totalMoney = 0;
	/**
	 * The amount from the intent; totalMoney holds what remains after deductions.
	 */
	double originalAmount = 0;
	/**
	 * Replaced by the "Check" extra when the intent carries one.
	 */
	ArrayList checkedCoupons = new ArrayList();
	/**
	 * Holds the id of the last added order whose status is "1".
	 */
	String selectedCode = null;
	List pendingList = new ArrayList();
	List voucherList = new ArrayList();
	List couponList = new ArrayList();
	/**
	 * HashSets reject an Order already held, by Order's equals and hashCode, so add reports
	 * whether the pick was new.
	 */
	Set voucherSet = new HashSet();
	Set couponSet = new HashSet();
	BaseAdapter adapter = new CouponListAdapter(this);
	CouponLoadTask loadTask;
	CouponSelectionMode selectionMode = null;


	/**
	 * Merges both sets first, so an order held in both counts once, then counts entries whose id
	 * equals the given order's id. Example: a voucher and a distinct coupon both with id 5 give 2.
	 */
	int countSameCode(Order order){
        Set selected = new HashSet();
        selected.addAll(couponSet);
        selected.addAll(voucherSet);
        int count = 0;
        Iterator iter = selected.iterator();
        while(iter.hasNext()){
        	Order item = (Order) iter.next();
        	if(item.getId().equals(order.getId())){
        		count = count + 1;
        	}
        }
		return count;
	}

	/**
	 * kind 0 adds to vouchers and kind 1 to coupons; any other kind adds nothing and returns
	 * false, though selectedCode may still change.
	 */
	boolean addToSelection(Order order,int kind){
		boolean result = false;
		if(order.getStatus().equals("1")){
			selectedCode = order.getId();
		}
		//voucher
		if(kind == 0){
			result = voucherSet.add(order);
		}else if(kind == 1){
			result = couponSet.add(order);
		}
		return result;
	}

	/**
	 * Example: original 100, one voucher with total 30 and one coupon with paid amount 80 gives
	 * 100 − 30 − 80 = −10, which is clamped to 0. Each step goes through PreciseMath.subtract.
	 */
	final void updateTotal(){
            double total = originalAmount;
     		Iterator iter = voucherSet.iterator();
     		while (iter.hasNext()){
    			Order order = (Order) iter.next();
                total = PreciseMath.subtract(total, order.getTotal());
    		}

            iter = couponSet.iterator();
     		while (iter.hasNext()){
     			Order order = (Order) iter.next();
     			total = PreciseMath.subtract(total, order.getPaidAmount());
            }
            if(total < 0){
            	total = 0;
            }
			// Shown through string concatenation, so 0 appears as "0.0".
			limitMoneyView.setText(""+total);
			totalMoney = total;
	}

	final void submitSelected(){
		CouponUseTask task = new CouponUseTask(this);
		Set selected = new HashSet();
		selected.addAll(couponSet);
		selected.addAll(voucherSet);
		Order[] orders = new Order[selected.size()];
		Iterator iter = selected.iterator();
		int i = 0;
		// The bound on i keeps the array index within the merged set's size.
		while(iter.hasNext() && i < selected.size()){
			orders[i] = (Order) iter.next();
			i++;
		}
		task.execute(orders);
	}

    @Override
    void initViews() {
        this.topTitleView = (TextView) this.findViewById(R.id.tv_makeorderCoupons_topTitle);
        this.limitTitleView = (TextView) this.findViewById(R.id.tv_makeorderCoupons_limitTitle);
        this.limitMoneyView = (TextView) this.findViewById(R.id.tv_makeorderCoupons_limitMoney);
        this.listView = (ListView) this.findViewById(R.id.lv_makeorderCoupons);
        this.backButton = (ImageButton) this.findViewById(R.id.btn_makeorderCoupons_back);
        this.commitButton = (Button) this.findViewById(R.id.btn_makeorderCoupons_commit);
    }

    @Override
    void initData() {
        this.backButton.setOnClickListener(new CouponBackClickListener(this));
        this.commitButton.setOnClickListener(new CouponConfirmClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.act_makeorder_coupons;
        super.onCreate(savedInstanceState);
        // listView is already bound here because the views are bound inside super.onCreate.
        this.listView.setAdapter(adapter);

        // Falls back to 0.0 when the extra is missing.
        this.originalAmount = getIntent().getDoubleExtra("OrderAmount", 0.0);
        this.totalMoney = this.originalAmount;
        this.limitMoneyView.setText(""+this.totalMoney);
        if(this.getIntent().getExtras().containsKey("Check")){
            this.checkedCoupons = (ArrayList) this.getIntent().getSerializableExtra("Check");
        }


        this.loadTask = new CouponLoadTask(this);
        // The task runs with a single empty string argument.
        this.loadTask.execute(new String[]{""});
    }
}
