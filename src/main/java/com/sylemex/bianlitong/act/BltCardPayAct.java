/*
 * Pays order orderNo with a card of the kind named by the "type" extra, a Platform. The title
 * follows that kind, and any other value finishes the screen. The spinner is backed by cardIds,
 * and a CardListLoadTask is started with the same Platform. Spinner selection, cancel and submit
 * go to separate listener objects, and the back key sets result 3 before closing.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.Platform;

import java.util.ArrayList;

public class BltCardPayAct extends BaseActivity
{

    ImageButton backButton;
    Button commitButton;
    Platform payType;
    String orderNo;
    TextView titleText;
    EditText payPassEdit;
    EditText authCodeEdit;
    Spinner cardSpinner;
    ArrayList cardIds = new ArrayList();
    ArrayAdapter cardAdapter;
    BltCardPayTask payTask;
    String selectedCardId;
    CardListLoadTask cardIdTask;

    @Override
    void initViews()
    {
        this.titleText = (TextView) findViewById(R.id.tv_blyPay_title);
        this.backButton = (ImageButton) findViewById(R.id.btn_blyPay_back);
        this.cardSpinner = (Spinner) findViewById(R.id.spinner_blyPay_CardId);
        this.payPassEdit = (EditText) findViewById(R.id.et_bltPay_payPass);
        this.authCodeEdit = (EditText) findViewById(R.id.et_bltPay_cardAutnCode);
        this.commitButton = (Button) findViewById(R.id.btn_bltPay_commit);
    }

    @Override
    void initData()
    {
        cardSpinner.setOnItemSelectedListener(new BltCardPaySpinnerListener(this));
        backButton.setOnClickListener(new BltCardPayCancelClickListener(this));
        commitButton.setOnClickListener(new CardPaySubmitListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_blt_pay;
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is missing, which falls through to the
        // finish branch below.
        this.payType = (Platform) this.getIntent().getSerializableExtra("type");
        this.orderNo = (String) this.getIntent().getSerializableExtra("orderNo");
        // BJ, BLT and HL are the only kinds that get a title; null or any other kind closes the
        // screen.
        if (payType == Platform.BJ)
        {
            this.titleText.setText("白金卡支付");
        }
        else if (payType == Platform.BLT)
        {
            this.titleText.setText("便利通卡支付");
        }
        else if (payType == Platform.HL)
        {
            this.titleText.setText("红利卡支付");
        }
        else
        {
            finish();
        }

        this.cardAdapter =
                new ArrayAdapter(this, R.layout.list_blt_card_id, cardIds);
        cardSpinner.setAdapter(cardAdapter);
        this.cardIdTask = new CardListLoadTask(this);
        cardIdTask.execute(new Platform[] { payType });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Result 3 tells the caller the payment screen was left with the back key. Every key
            // returns false, and no key reaches super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                setResult(3);
                finish();
                break;
        }
        return false;
    }
}
