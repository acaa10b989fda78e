/*
 * Runs a search from the box. A non-empty trimmed keyword is saved to local history and passed to
 * GoodsListAct together with the optional sort category, and then the search screen closes.
 */
package com.sylemex.bianlitong.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 点击搜索
 * 
 * 
 */
class SearchClickListener implements View.OnClickListener {

    final SearchAct searchAct;

    SearchClickListener(SearchAct searchAct) {
        this.searchAct = searchAct;
    }

    @Override
    public void onClick(View v) {
        String keyword = searchAct.searchInput.getText().toString().trim();
        // Blank or whitespace-only input does nothing, because trim reduces "  " to the empty
        // string.
        if (!keyword.equals("")) {
            // 记录历史搜索
            searchAct.appData.getDataCache().getLocalStore().addSearchKeyword(keyword);
            // 显示搜索列表
            Bundle bundle = new Bundle();
            if (searchAct.sortCategory != null) {
                // The key is written as SotrList, so the receiving screen must read that exact
                // key; when there is no category the key is absent.
                bundle.putSerializable("SotrList", searchAct.sortCategory);
            }
            bundle.putString("keyWord", keyword);
            Intent intent = new Intent(searchAct, GoodsListAct.class);
            intent.putExtras(bundle);
            searchAct.startActivity(intent);
            searchAct.finish();
        }
    }

}
