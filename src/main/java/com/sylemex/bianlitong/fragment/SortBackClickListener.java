/*
 * Handles the back button of the category screen. It reloads the cached category list and fills
 * the adapter with the peers of the current selection. It then climbs one level by finding the
 * parent category, and updates the title and the back button from the new selection. The
 * fragment's sortList, selectedSort, adapter and views must all be set before a tap.
 */
package com.sylemex.bianlitong.fragment;

import android.view.View;

import java.util.ArrayList;

import com.sylemex.bianlitong.model.Category;

/**
 * Moves up one level. It lists the categories sharing selectedSort's parent, then makes that
 * parent the new selectedSort.
 */
class SortBackClickListener implements View.OnClickListener {

    final SortFragment fragment;

    SortBackClickListener(SortFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onClick(View v) {
        // The cache key is used exactly as written. The cached value must be an ArrayList of
        // Category, or the cast fails.
        fragment.sortList = (ArrayList<Category>) fragment.app.getDataCache().getCache("SotrList");
        ArrayList peerSorts = fragment.filterPeerSorts(fragment.sortList, fragment.selectedSort);

        fragment.adapter.clearItems();
        fragment.adapter.addItems(peerSorts);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.showRefreshComplete();

        // Cleared first so the null check below can tell that no parent was found.
        fragment.selectedSort = null;

        // The list is non-empty while selectedSort is in the cache, because it matches its own
        // parentId.
        String parentId = ((Category) peerSorts.get(0)).getParentId();
        // A linear search that stops at the first match. For example, a parentId of "12" selects
        // the first cached category whose id is "12".
        for (int i = 0; i < fragment.sortList.size(); i++) {
            if (((Category) fragment.sortList.get(i)).getId().equals(parentId)) {
                fragment.selectedSort = ((Category) fragment.sortList.get(i));
                break;
            }
        }
        // When no cached category has that id, a blank Category stands in so getName and later
        // filters have an object.
        if (fragment.selectedSort == null)
            fragment.selectedSort = new Category();

        fragment.titleView.setText(fragment.selectedSort.getName());

        // A parentId of "0" means the top level, so back is hidden.
        if (((Category) peerSorts.get(0)).getParentId().equals("0")) {
            // The check reads the peers' parentId, not the newly selected category's, so the
            // button reflects the level now listed.
            fragment.backButton.setVisibility(View.GONE);
        } else {
            fragment.backButton.setVisibility(View.VISIBLE);
        }
    }
}
