/*
 * Offers actions for one card, received as a ChoiceItem in the "BltCardObject" extra. Only the
 * transaction-details row leads anywhere: it forwards the same card to
 * BltCardTransactionDetailsListAct and closes this screen. Password change and unbinding show a
 * coming-soon toast, and the open-payment row is hidden in onCreate.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.ChoiceItem;

public class BltCardControlAct extends BaseActivity implements View.OnClickListener
{
    ImageButton backButton;

    RelativeLayout transactionDetailsLayout;
    RelativeLayout changePassLayout;
    RelativeLayout unbindLayout;
    RelativeLayout openPaymentLayout;

    ChoiceItem cardObject;

    @Override
    void initViews()
    {
        this.backButton = (ImageButton) findViewById(R.id.btn_blyCardControl_back);
        this.transactionDetailsLayout =
                (RelativeLayout) this.findViewById(
                        R.id.rl_blyCardControl_TransactionDetails);
        this.changePassLayout =
                (RelativeLayout) this.findViewById(R.id.rl_blyCardControl_changePass);
        this.unbindLayout =
                (RelativeLayout) this.findViewById(R.id.rl_blyCardControl_unbind);
        this.openPaymentLayout = (RelativeLayout) this.findViewById(
                R.id.rl_blyCardControl_OpenPayment);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(this);
        transactionDetailsLayout.setOnClickListener(this);
        changePassLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        openPaymentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_blyCardControl_back:
                finish();
                break;
            case R.id.rl_blyCardControl_TransactionDetails:
                Intent intent = new Intent(BltCardControlAct.this,
                        BltCardTransactionDetailsListAct.class);
                // The card is passed on under the same key it arrived with, and the details screen
                // reads it under that key.
                intent.putExtra("BltCardObject", cardObject);
                this.startActivity(intent);
                // Because this screen finishes, going back from the details screen lands on the
                // screen below this one.
                finish();
                break;
            case R.id.rl_blyCardControl_changePass:
                this.showToast("尽请期待");
                break;
            case R.id.rl_blyCardControl_unbind:
                this.showToast("尽请期待");
                break;
            case R.id.rl_blyCardControl_OpenPayment:
                this.showToast("尽请期待");
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_bltcard_control;

        super.onCreate(savedInstanceState);
        // The extras must exist and hold the card before any row is tapped, since cardObject is
        // set only here.
        Bundle bundle = this.getIntent().getExtras();
        cardObject = (ChoiceItem) bundle.getSerializable("BltCardObject");
        // The row keeps its click listener but is removed from the layout, so it cannot be tapped.
        this.openPaymentLayout.setVisibility(View.GONE);
    }
}
