/*
 * Pages through one card's transaction records for a chosen time range, with the card taken from
 * the "BltCardObject" extra. Choosing a spinner entry clears records and resets pageNo and
 * exhausted. It then either opens DateChooseAct for a custom range or computes a preset range in
 * applyTimeRange. Both paths start a TransactionDetailsLoadTask with the arguments from
 * buildQueryArgs. Later pages start when the list settles at its bottom or the footer is tapped,
 * and only while queryTask is null and exhausted is false.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.ChoiceItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BltCardTransactionDetailsListAct extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener
{

    /**
     * Index 0 is a prompt, 1 to 6 are preset ranges ending now, and the last index opens
     * DateChooseAct. applyTimeRange and onItemSelected rely on these positions.
     */
    private static final String[] timeRangeLabels;

    static
    {
        timeRangeLabels = new String[]{"请选择时间范围", "今天", "过去一天", "过去一周", "过去一月", "过去一季度",
                "过去一年", "手动选择"};
    }

    ImageButton backButton;
    ListView recordListView;
    ArrayAdapter timeAdapter;
    TransactionDetailsLoadTask queryTask;
    int pageNo = 1;
    Spinner timeSpinner;
    String startDate;
    String endDate;
    boolean customRange = false;
    List records = new ArrayList();
    BaseAdapter recordAdapter = new TransactionDetailsAdapter(this);
    View loadingFooter;
    boolean reachedEnd = false;
    boolean exhausted = false;

    ChoiceItem cardObject;

    /**
     * Sets startDate and endDate for a preset index and starts a fresh query. Index 0 either
     * clears startDate, which stops scroll paging through hasDateRange, or, right after a custom
     * pick, only clears customRange so the picked dates stay. Index 1 leaves both calendars at
     * now, so start and end fall on the same day.
     */
    private void applyTimeRange(int keyIndex)
    {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        switch (keyIndex)
        {
            case 0:
                if (!customRange)
                {
                    startDate = null;
                    break;
                }
                else
                {
                    customRange = false;
                    break;
                }
            case 1:
                break;
            case 2:
                start.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 3:
                start.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case 4:
                start.add(Calendar.MONTH, -1);
                break;
            case 5:
                start.add(Calendar.MONTH, -3);
                break;
            case 6:
                start.add(Calendar.YEAR, -1);
                break;
            default:
                break;
        }
        // Only indexes 1 to 6 query here; index 0 sets no range, and the last index is handled
        // through DateChooseAct.
        if (keyIndex > 0 && keyIndex < timeRangeLabels.length - 1)
        {
            // MONTH is 0-based. Example: "past week" run on 10 March passes year, 2, 3 as the
            // start.
            startDate = DateChooseAct.formatDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                    start.get(Calendar.DAY_OF_MONTH));
            endDate = DateChooseAct.formatDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH),
                    end.get(Calendar.DAY_OF_MONTH));
            // Any query still running for the old range is cancelled before the new one replaces
            // it in queryTask.
            if (queryTask != null)
            {
                queryTask.cancel(true);
            }
            queryTask = new TransactionDetailsLoadTask(this);
            queryTask.execute(buildQueryArgs());
        }
    }

    /**
     * The order is card id, start, end, then the page number as text; for example, page 1 gives
     * "1". startDate can be null on the footer-tap path, which does not check hasDateRange.
     */
    private String[] buildQueryArgs()
    {
        return new String[]{cardObject.getId(), startDate, endDate,
                this.pageNo + ""};
    }

    private boolean hasDateRange()
    {
        return startDate != null && endDate != null;
    }

    @Override
    void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.btn_BltCardTransactionDetailsList_back);
        recordListView = (ListView) findViewById(
                R.id.lv_BltCardTransactionDetailsList);
        timeSpinner =
                (Spinner) findViewById(R.id.spinner_BltCardTransactionDetailsList_time);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(this);
        this.recordListView.setOnItemClickListener(this);
        this.recordListView.setOnScrollListener(this);
        this.timeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Request 1 is the DateChooseAct started from onItemSelected. Result 1 carries "Start"
            // and "End", and result 0 means no range was picked.
            case 1:
                switch (resultCode)
                {
                    case 1:
                        // customRange is set before the spinner returns to 0, so the
                        // applyTimeRange(0) that this selection triggers keeps these dates instead
                        // of clearing them.
                        customRange = true;
                        startDate = data.getExtras().getString("Start");
                        endDate = data.getExtras().getString("End");
                        this.records.clear();
                        if (this.queryTask != null)
                        {
                            queryTask.cancel(true);
                        }
                        queryTask = new TransactionDetailsLoadTask(this);
                        queryTask.execute(buildQueryArgs());
                        this.timeSpinner.setSelection(0);
                        break;
                    case 0:
                        this.timeSpinner.setSelection(0);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_BltCardTransactionDetailsList_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_transaction_details_list;

        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        cardObject = (ChoiceItem) bundle.getSerializable("BltCardObject");

        // The footer is added before setAdapter, which older ListView versions require, and is
        // then hidden.
        loadingFooter = this.createFootView(this);
        this.resetFootView(loadingFooter);
        this.recordListView.addFooterView(loadingFooter);
        recordListView.setAdapter(recordAdapter);
        this.loadingFooter.setVisibility(View.GONE);
        // Setting the adapter makes the spinner report its first entry, so applyTimeRange(0) runs
        // once and startDate begins as null.
        timeAdapter = new ArrayAdapter(this, R.layout.list_blt_card_id, timeRangeLabels);
        timeSpinner.setAdapter(timeAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id)
    {
        // The footer row reports a negative id, so only a footer tap can start a load, and only
        // while no query is running and more records may exist.
        if (id < 0 && !this.exhausted && queryTask == null)
        {
            queryTask = new TransactionDetailsLoadTask(
                    BltCardTransactionDetailsListAct.this);
            queryTask.execute(this.buildQueryArgs());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
            int position, long id)
    {
        // Any selection, including the prompt, empties the list at once and restarts paging from
        // page 1.
        this.records.clear();
        this.exhausted = false;
        this.pageNo = 1;
        recordAdapter.notifyDataSetChanged();
        if (adapterView.getAdapter() == timeSpinner.getAdapter())
        {
            // The last entry opens the date picker with request code 1 instead of setting a range.
            if (position == timeRangeLabels.length - 1)
            {
                this.startActivityForResult(
                        new Intent(BltCardTransactionDetailsListAct.this,
                                DateChooseAct.class), 1);
            }
            else
            {
                this.applyTimeRange(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // Example: first visible 10, 5 visible and 15 in total gives 10 + 5 = 15, so the bottom,
        // footer included, is in view. An empty list is skipped.
        if (firstVisibleItem + visibleItemCount == totalItemCount &&
                totalItemCount > 0)
        {
            // 触底
            reachedEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Loading starts only once scrolling is idle, after the fling ends.
        if (reachedEnd && scrollState == SCROLL_STATE_IDLE)
        {
            // The flag is cleared first, so each settle at the bottom starts at most one load.
            reachedEnd = false;
            //加载更多
            if (!this.exhausted && hasDateRange() && queryTask == null)
            {
                queryTask = new TransactionDetailsLoadTask(
                        BltCardTransactionDetailsListAct.this);
                queryTask.execute(this.buildQueryArgs());
            }
        }
    }

}
