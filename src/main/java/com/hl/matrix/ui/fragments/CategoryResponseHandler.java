/*
 * Handles the category-count HTTP response. On success it parses the body with the app's site
 * parser into the fragment's categories, pushes them to the adapter if one exists, and hides the
 * loading view. On failure it resets the loading state and passes the error to the theme manager.
 */
package com.hl.matrix.ui.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

class CategoryResponseHandler extends AsyncHttpResponseHandler {
    final CategoryFragment fragment;

    CategoryResponseHandler(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // The body is decoded with the platform default charset. A null body leaves the categories
        // and the loading view unchanged.
        String content = (bytes != null) ? new String(bytes) : null;
        if (content != null) {
            fragment.categories = fragment.app.siteParser.parseCategoryCounts(content);
            List<String> names = new ArrayList<String>();
            for (int idx = 0; idx < fragment.categories.size(); idx++) {
                names.add(fragment.categories.get(idx).name);
            }
            // The adapter may not exist yet, but the parsed categories are still stored on the
            // fragment.
            if (fragment.adapter != null) {
                fragment.adapter.setCategories(fragment.categories);
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.showLoading(false);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        fragment.showLoadingState(false, false);
        fragment.app.themeManager.onRequestFailure(i, headers, bytes, throwable);
    }
}
