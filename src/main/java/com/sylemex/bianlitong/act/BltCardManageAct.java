/*
 * Lists the user's cards and opens the control screen for the tapped one. A BltCardLoadTask is
 * started only once, in onCreate, with an empty argument, so returning from the control screen
 * does not reload the list. The add button only shows a coming-soon toast.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylemex.bianlitong.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BltCardManageAct extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    ImageButton backButton;
    ImageButton addCardButton;
    ListView cardListView;
    List cards = new ArrayList();
    /**
     * Built at field initialization with this activity, before onCreate has run.
     */
    BaseAdapter cardAdapter = new BltCardListAdapter(this);

    @Override
    void initViews()
    {
        this.backButton = (ImageButton) this.findViewById(R.id.btn_blyCardManage_back);
        this.addCardButton = (ImageButton) this.findViewById(
                R.id.btn_blyCardManage_addNewCard);
        this.cardListView = (ListView)
                this.findViewById(R.id.lv_blyCardManage_bltCardList);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
        cardListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.btn_blyCardManage_back:
                finish();
                break;
            case R.id.btn_blyCardManage_addNewCard:
                showToast("尽请期待");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_bltcard_manage;
        super.onCreate(savedInstanceState);
        // The adapter is attached before the load starts, so the list is present but empty until
        // data arrives.
        this.cardListView.setAdapter(cardAdapter);
        BltCardLoadTask loadTask = new BltCardLoadTask(this);
        loadTask.execute("");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView,
            int position, long id)
    {
        Intent intent = new Intent(BltCardManageAct.this,
                BltCardControlAct.class);
        // The row position indexes cards directly, so cards must hold the rows in display order.
        // Each element must be Serializable, or the cast throws ClassCastException.
        intent.putExtra("BltCardObject", (Serializable) cards.get(position));
        startActivity(intent);
    }
}
