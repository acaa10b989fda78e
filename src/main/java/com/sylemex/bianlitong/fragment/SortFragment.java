/*
 * Lets the user browse product categories one level at a time. SortLoadTask loads the list and
 * shows the top level. Tapping a category replaces the adapter contents with its children, taken
 * from the "SotrList" cache, and tapping one with no children opens GoodsListAct for it.
 * selectedSort holds the category being viewed and is read by the search listener; pull-to-refresh
 * goes through onEvent().
 */
package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.GoodsListAct;
import com.sylemex.bianlitong.adapter.SortAdapter;
import com.sylemex.bianlitong.model.Category;
import com.sylemex.bianlitong.view.EventListener;
import com.sylemex.bianlitong.view.PullToRefreshListView;

import java.util.ArrayList;

public class SortFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, EventListener {

    PullToRefreshListView listView;
    SortAdapter adapter;

    /**
     * Filled from the "SotrList" cache by each filter call; null until the first one.
     */
    ArrayList sortList;
    /**
     * Starts as an empty Category and is reset to a fresh one after each successful load, so at
     * the top level search receives an empty Category.
     */
    Category selectedSort = new Category();

    ImageButton backButton;
    ImageButton searchButton;
    TextView titleView;

    SortLoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_sort, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        backButton.setVisibility(View.GONE);

        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        titleView.setText(R.string.sort);

        adapter = new SortAdapter(getActivity(), new ArrayList<Category>(), listView);
        listView.setAdapter(adapter);
        listView.showLoading();
        listView.setOnRefreshListener(this);

        loadTask = new SortLoadTask(this, app, adapter, listView);
        // The first load starts as soon as the view is built, with the list already showing its
        // loading state.
        loadTask.execute(0);

        return rootView;
    }

    /**
     * Returns, in cache order, the cached categories whose parent id equals originSort's id; an
     * empty result marks originSort as a leaf in onItemClick().
     */
    public ArrayList filterChildSorts(ArrayList list, Category originSort) {
        ArrayList<Category> childSorts = new ArrayList<>();
        sortList = (ArrayList<Category>) app.getDataCache().getCache("SotrList");

        for (int i = 0; i < sortList.size(); i++) {
            if (originSort.getId().equals(((Category) sortList.get(i)).getParentId())) {
                childSorts.add((Category) sortList.get(i));
            }
        }

        return childSorts;
    }

    @Override
    void initViews(View rootView) {
        backButton = (ImageButton) rootView.findViewById(R.id.btn_sort_back);
        searchButton = (ImageButton) rootView.findViewById(R.id.btn_sort_search);

        titleView = (TextView) rootView.findViewById(R.id.tv_sort_title);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_sort_list);
    }

    /**
     * Returns the cached categories that share originSort's parent id, including originSort itself
     * when it is in the cache.
     */
    public ArrayList filterPeerSorts(ArrayList list, Category originSort) {
        sortList = (ArrayList<Category>) app.getDataCache().getCache("SotrList");
        ArrayList<Category> peerSorts = new ArrayList<>();

        for (int i = 0; i < sortList.size(); i++){
            if (originSort.getParentId().equals(((Category) sortList.get(i)).getParentId())){
                peerSorts.add((Category) sortList.get(i));
            }
        }

        return peerSorts;
    }

    @Override
    void bindListeners(View rootView) {
        backButton.setOnClickListener(new SortBackClickListener(this));
        searchButton.setOnClickListener(new SortSearchClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is one ahead of the adapter index, hence position - 1.
        Category clicked = (Category) adapter.getItems().get(position - 1);

        ArrayList childSorts = filterChildSorts(sortList, clicked);
        if (childSorts.size() != 0) {
            selectedSort = (Category) adapter.getItems().get(position - 1);

            adapter.clearItems();
            adapter.addItems(childSorts);
            adapter.notifyDataSetChanged();

            listView.showRefreshComplete();

            if (selectedSort != null) {
                titleView.setText(selectedSort.getName());
                // Every child's parent id equals the clicked category's id, so checking the first
                // child amounts to checking whether that id is "0"; in that case the back button
                // stays hidden.
                if (((Category) childSorts.get(0)).getParentId().equals("0")) {
                    backButton.setVisibility(View.GONE);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.setText(R.string.sort);
                titleView.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
            }
        } else {
            // A category without children is a leaf and opens its goods list, passed under the
            // "SotrList" key.
            Intent intent = new Intent(getActivity(), GoodsListAct.class);
            Bundle bundle = new Bundle();

            Category item = (Category) adapter.getItems().get(position - 1);

            bundle.putSerializable("SotrList", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onEvent() {
        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = new SortLoadTask(this, app, adapter, listView);
        loadTask.execute(0);
    }
}
