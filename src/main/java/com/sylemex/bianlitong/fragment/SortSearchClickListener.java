/*
 * Opens SearchAct with the category currently shown in SortFragment under the "SotrList" key; at
 * the top level this is the empty Category the fragment starts with or gets after a load.
 */
package com.sylemex.bianlitong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylemex.bianlitong.act.SearchAct;
import com.sylemex.bianlitong.model.Category;

class SortSearchClickListener implements View.OnClickListener {

    final SortFragment fragment;

    SortSearchClickListener(SortFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        Category selected = fragment.selectedSort;

        Intent intent = new Intent(fragment.getActivity(), SearchAct.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("SotrList", selected);
        intent.putExtras(bundle);

        fragment.startActivity(intent);
    }
}
