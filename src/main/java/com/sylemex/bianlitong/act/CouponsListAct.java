/*
 * Browses coupons by kind (voucher or coupon) and status (usable, used, expired), chosen with two
 * radio groups. Fragments are looked up by a tag made of kind plus status, so "voucher" and
 * "canUse" give "vouchercanUse". CouponsLoadTask is started in onCreate and is cancelled, with its
 * progress dialog dismissed, in onDestroy. Switching tabs hides the current fragment and shows the
 * one matching the new tag.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.fragment.CouponListFragment;

public class CouponsListAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	RadioGroup kindTabGroup;
	RadioGroup tabGroup;
	FrameLayout contentFrame;
	ImageButton backButton;
	CouponsLoadTask loadTask;
	CouponListFragment currentFragment;
	/**
	 * The starting kind and status, which together form the tag looked up on the first tab change.
	 */
	private String couponType = "voucher";
	private String couponStatus = "canUse";


	@Override
	void initViews() {
		this.backButton = (ImageButton) this.findViewById(R.id.btn_couponsList_back);
		this.contentFrame = (FrameLayout) this.findViewById(R.id.fl_couponsList);
		this.tabGroup = (RadioGroup) this.findViewById(R.id.rg_couponsTab);
		this.kindTabGroup = (RadioGroup) this.findViewById(R.id.rg_couponsList_KindTab);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(new CouponsBackListener(this));
		this.kindTabGroup.setOnCheckedChangeListener(this);
		this.tabGroup.setOnCheckedChangeListener(this);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Both groups share this handler; each id changes only the kind or only the status.
		switch(checkId){
		case R.id.rb_couponsList_voucher:
			this.couponType = "voucher";
			break;
		case R.id.rb_couponsList_coupons:
			this.couponType = "coupons";
			break;
		case R.id.rb_couponsList_canUse:
			this.couponStatus = "canUse";
			break;
		case R.id.rb_couponsList_haveUsed:
			this.couponStatus = "haveUsed";
			break;
		case R.id.rb_couponsList_outDate:
			this.couponStatus = "outDate";
			break;
		default:
		    break;
		}
		
		// fragments are registered under the tag type + status
		android.support.v4.app.FragmentManager manager = this.getSupportFragmentManager();
		CouponListFragment fragment = (CouponListFragment) manager.findFragmentByTag(this.couponType + this.couponStatus);
		// Switching needs both a current fragment and a match for the tag; otherwise a toast
		// reports that the category has no coupons, while the new kind or status stays recorded.
		if(currentFragment != null && fragment != null ){
			manager.beginTransaction().hide(currentFragment).show(fragment).commit();
			currentFragment = fragment;
		}else{
		    this.showToast("没有该分类的优惠代金券");
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_coupons;
		// The saved state is not handed on: the load below adds the fragments anew.
		super.onCreate(null);
		// The load starts once per creation of the screen.
		this.loadTask = new CouponsLoadTask(this);
		this.loadTask.execute(new String[]{""});
	}

	@Override
	protected void onDestroy() {
		// A load still running must not add its fragments to this screen once it is gone. Its dialog
		// goes first, while the screen's window is still there.
		this.loadTask.progressDialog.dismiss();
		this.loadTask.cancel(true);
		super.onDestroy();
	}

}
