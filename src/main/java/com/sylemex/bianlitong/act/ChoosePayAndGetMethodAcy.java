/*
 * Lets the user choose a payment code ("150" or "160") and a delivery code ("BLT9") with radio
 * buttons. Both codes come in as the "Pay" and "Get" extras and check the matching buttons.
 * Picking the self-pickup option shows a not-yet-available toast and switches the check back to
 * home delivery. A warning is hidden when the "CanPayOnline" extra is true, and
 * PayMethodConfirmListener handles the commit.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.bianlitong.R;

public class ChoosePayAndGetMethodAcy extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	ImageButton backButton;
	RadioGroup payMethodGroup;
	RadioButton payOnlineButton;
	RadioButton payAfterButton;
	RadioButton getOneselfButton;
	RadioButton getAtHomeButton;
	Button commitButton; 
	TextView warningView;
        /**
         * These defaults are overwritten in onCreate by the "Pay" and "Get" extras.
         */
        String payType = "150";
        String getType = "BLT9";
	boolean canPayOnline;

	@Override
	void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_choosePayGetMethod_back);
		payMethodGroup = (RadioGroup) findViewById(R.id.rg_choosePayGet_payMethod);
		commitButton = (Button) findViewById(R.id.btn_choosePayGetMethod_commit);
		payOnlineButton = (RadioButton) findViewById(R.id.rb_choosePayGet_payOnline);
		payAfterButton = (RadioButton) findViewById(R.id.rb_choosePayGet_payAfter);
		getOneselfButton = (RadioButton) findViewById(R.id.rb_choosePayGet_getOneself);
		getAtHomeButton = (RadioButton) findViewById(R.id.rb_choosePayGet_getAtHome);
		warningView = (TextView)this.findViewById(R.id.tv_choosePayGet_warning);
		// Views are bound during super.onCreate, before onCreate reads canPayOnline.
		if(getIntent().getBooleanExtra("CanPayOnline", false)){
			warningView.setVisibility(View.GONE);
		}
	}

	@Override
	void initData() {
		backButton.setOnClickListener(new PayMethodCloseListener(this));
	     // The self-pickup button gets its own click listener as well as the group's change
	     // handling below.
	     this.getOneselfButton.setOnClickListener(new PayMethodUnavailableListener(this));
	     this.payMethodGroup.setOnCheckedChangeListener(this);
		 this.commitButton.setOnClickListener(new PayMethodConfirmListener(this));
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		if(checkId == R.id.rb_choosePayGet_payAfter){
			this.payType = "160";
		}else if(checkId == R.id.rb_choosePayGet_payOnline){
			this.payType = "150";
		}
		
		if(checkId == R.id.rb_choosePayGet_getAtHome){
			this.getType = "BLT9";
		}else if(checkId == R.id.rb_choosePayGet_getOneself){
			// The toast says the option is not yet open. Checking home delivery moves the
			// selection back, and getType is not set to the self-pickup code.
			Toast.makeText(this, "暂未开放，尽请期待", Toast.LENGTH_SHORT).show();
			this.getAtHomeButton.setChecked(true);
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			layoutResId = R.layout.act_choose_method_pay_get;
			super.onCreate(savedInstanceState);
			// Codes other than the ones tested below leave the radio buttons as the layout set
			// them.
			this.payType = this.getIntent().getStringExtra("Pay");
			this.getType = this.getIntent().getStringExtra("Get");
			this.canPayOnline = this.getIntent().getBooleanExtra("CanPayOnline", false);
			if(payType.equals("160")){
				this.payAfterButton.setChecked(true);
			}else if(payType.equals("150")){
				this.payOnlineButton.setChecked(true);
			}
			if(getType.equals("BLT9")){
				this.getAtHomeButton.setChecked(true);
			}else if(getType.equals("ZITI")){
				this.getOneselfButton.setChecked(true);
			}
	}

}
