/*
 * Shows the category list on the discovery screen. When the page becomes visible, it fetches
 * categories once through siteApi with a CategoryResponseHandler, and showLoadingState toggles a
 * loading label and an error label. The fragment's categories list is handed by reference to a
 * CategoryAdapter, so entries added to it appear once the adapter is notified. Each row shows a
 * category name and gets a CategoryItemClickListener bound to that category. The fragment also
 * acts as a keyword view factory that builds wrapped text chips with fixed margins.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ItemInfo;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.android.widget.KeywordContainer;
import me.xiaopan.android.widget.LinearLineWrapLayout;

public class CategoryFragment extends BaseFragment implements
        KeywordContainer.KeywordViewFactory,
        KeywordContainer.OnClickKeywordListener{
    MatrixApplication app;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (MatrixApplication)getActivity().getApplication();
        rootView = inflater.inflate(R.layout.discovery_category_list, null);
        adapter = new CategoryAdapter(app);
        // The adapter gets the same list object, not a copy, so categories and the adapter's
        // categoryList stay one list.
        adapter.setCategories(categories);
        listView = (ListView)rootView.findViewById(R.id.category_list);
        listView.setAdapter(adapter);
        return rootView;
    }

    public static CategoryFragment newInstance(){
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public TextView makeKeywordView(int position) {
        TextView categoryText = (TextView) LayoutInflater.from(app.getApplicationContext())
                .inflate(R.layout.discovery_sub_tab_item, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT,
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        // These margins are in pixels: 20 left and right, 10 top and bottom around each chip.
        params.leftMargin = 20;
        params.rightMargin = 20;
        params.topMargin = 10;
        params.bottomMargin = 10;
        categoryText.setLayoutParams(params);
        return categoryText;
    }

    @Override
    protected void loadIfVisible() {
        // This runs from onBecameVisible every time the page is shown. canLoadCategories keeps
        // repeat visits from fetching again.
        loadCategories();
    }

    @Override
    public void onClickKeyword(int position) {

    }

    private View rootView;
    private ListView listView;

    CategoryAdapter adapter;
    List<ItemInfo> categories = new ArrayList<ItemInfo>();
    final void showLoading(boolean loading){
        // Passes success as true, so ending a load through this call also hides the error label.
        showLoadingState(loading, true);
    }

    final void showLoadingState(boolean loading,boolean success){
        if(rootView!=null){
            TextView loadingText = (TextView) rootView.findViewById(R.id.loading_text);
            TextView failedText = (TextView) rootView.findViewById(R.id.error_text);

            // If either label is missing from the layout, neither the visibilities nor loaded
            // change.
            if(loadingText!=null && failedText!=null){
                if(loading){
                    loadingText.setVisibility(View.VISIBLE);
                    failedText.setVisibility(View.INVISIBLE);
                }else{
                    loadingText.setVisibility(View.INVISIBLE);
                    if(success){
                        failedText.setVisibility(View.INVISIBLE);
                    }else{
                        failedText.setVisibility(View.VISIBLE);
                    }
                }
                // loaded mirrors the loading flag. It is true while a fetch is showing, which
                // blocks a second fetch, and false again once loading is turned off, whether or
                // not the fetch succeeded.
                loaded = loading;
            }
        }
    }

    private boolean loaded = false;
    /**
     * Example: with no categories and no fetch in flight, this returns true. During a fetch loaded
     * is true, so it returns false. After a successful fill the list is non-empty, so it also
     * returns false.
     */
    private boolean canLoadCategories(){
        if(loaded){
            return false;
        }
        // only need load once
        return categories.isEmpty();
    }
    private void loadCategories() {
        if (canLoadCategories()) {
            showLoading(true);
            app.siteApi.fetchCategories(createResponseHandler());
        }
    }

    private ResponseHandlerInterface createResponseHandler(){
        CategoryResponseHandler handler = new CategoryResponseHandler(this);
        return handler;
    }


    class CategoryAdapter extends BaseAdapter {
        final CategoryFragment fragment = CategoryFragment.this;
        private List<ItemInfo> categoryList = new ArrayList<ItemInfo>();
        private MatrixApplication app;

        public CategoryAdapter(MatrixApplication app){
            this.app = app;
        }

        public void setCategories(List<ItemInfo> categories){
            if(categories!=null){
                this.categoryList = categories;
            }
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position,convertView);
        }

        private View bindView(final int position,View convertView){
            // With no list, or for a position past its end, this returns null instead of a row
            // view.
            if(categoryList==null){
                convertView = null;
            }else if(position>=categoryList.size()){
                convertView = null;
            }else {
                // A recycled row is reused and only a missing one is inflated. The text and click
                // listener are reset for the current category every time.
                if(convertView==null){
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.discovery_category_list_item, null);
                }

                ItemInfo category = categoryList.get(position);
                TextView view = (TextView)convertView.findViewById(R.id.category_name);
                view.setText(category.name);
                convertView.setOnClickListener(new CategoryItemClickListener(this,category));
            }
            return convertView;
        }
    }

}
