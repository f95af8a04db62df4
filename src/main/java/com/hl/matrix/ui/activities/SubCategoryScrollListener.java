/*
 * Loads more sites as the sub-category list is scrolled to its end. When the last or
 * second-to-last row becomes visible it asks the activity for the next page and appends a
 * placeholder "more" row as the footer.
 */
package com.hl.matrix.ui.activities;

import android.widget.AbsListView;

import com.hl.matrix.core.model.Site;

import java.util.ArrayList;
import java.util.List;

class SubCategoryScrollListener implements AbsListView.OnScrollListener{
    final SubCategoryActivity activity;

    private int scrollState;

    SubCategoryScrollListener(SubCategoryActivity activity) {
        this.activity = activity;
        scrollState = SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean isScrollCompleted = false;
        // Example: with 20 rows, the first visible row at 12 and 7 rows visible, 12 + 7 = 19 >=
        // 19, so the end counts as reached.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            isScrollCompleted = true;
        }
        if (isScrollCompleted) {
            // The guards allow one request per arrival at the end: there is no footer yet, no load
            // is in progress, and the adapter already has data, so an empty list never triggers a
            // load.
            if (!activity.siteAdapter.hasMoreFooter() && !activity.tagLoading
                    && activity.siteAdapter.getDataCount() != 0) {
                activity.loadSites();
                List<Site> loadmore = new ArrayList<Site>();
                Site site = new Site();
                // A placeholder Site with _id "more" is appended as the footer row for the page
                // being loaded.
                site._id = "more";
                loadmore.add(site);
                activity.siteAdapter.appendSites(loadmore);
                activity.siteAdapter.notifyDataSetChanged();
            }
        }
    }
}
