/*
 * Hosts the discovery tab: a title bar with a search box above either a three-page tab pager or a
 * search results page driven by SearchPageController. The shown flag picks which of the two is
 * visible. Lifecycle and broadcast callbacks funnel into refreshVisibleState, which reapplies that
 * choice and refreshes either the search adapter or the current pager page. The listeners on the
 * search box and buttons get this fragment and call back into it, for example submitSearch. The
 * pager adapter maps each group key to a page fragment and tracks the primary page, so only that
 * page is refreshed.
 */
package com.hl.matrix.ui.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.ui.widgets.CategoryTabStrip;
import com.hl.matrix.ui.widgets.HLViewPage;
import com.hl.matrix.ui.widgets.SearchPageController;
import com.hl.matrix.ui.widgets.SubscribeGroupController;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoveryFragment extends BaseTabFragment {
    private View rootView;
    MatrixApplication app3;
    HLViewPage viewPager;
    private CategoryTabStrip tabStrip;
    private DiscoveryPagerAdapter pagerAdapter;

    private LinearLayout sitesTabLayout;
    View closeBtn;
    private RelativeLayout titleBar;
    SearchPageController searchController;

    private MainTabActivity mainActivity;
    /**
     * Each entry pairs a group key with a site list. Only the keys are read, to choose the page
     * fragment and its title.
     */
    private List<Map.Entry<Integer, List<Site>>> tabGroups = new ArrayList<Map.Entry<Integer, List<Site>>>();
    private SubscribeGroupController searchState = new SubscribeGroupController();
    EditText searchEdit;


    /**
     * True while the search page is showing instead of the tabs. It is kept across callbacks and
     * reapplied by refreshVisibleState.
     */
    boolean shown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the saved state every time the fragment starts, so the same page shows as
        // before.
        refreshVisibleState(shown,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discovery, null);
        // A new view always starts on the tab pages, so any earlier search state is dropped.
        shown = false;
        app3 = (MatrixApplication) getActivity().getApplication();
        mainActivity = (MainTabActivity)getActivity();

        titleBar = (RelativeLayout)rootView.findViewById(R.id.title_bar);
        if(Build.VERSION.SDK_INT >= 19 ) {
            titleBar.setPadding(0,getDefaultGroupType(),0,0);
        }
        closeBtn = rootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new SearchClearClickListener(this));

        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);

        searchEdit.requestFocus();
        searchEdit.setOnClickListener(new SearchFocusClickListener(this));
        searchEdit.setOnLongClickListener(new SearchFocusLongClickListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        rootView.findViewById(R.id.search_btn).setOnClickListener(new SearchButtonClickListener(this));
        setupTabs();
        setupSearch();
        refreshVisibleState(false,false);
        return rootView;
    }

    public String getSearchText(){
        return searchEdit.getText().toString();
    }

    final void submitSearch() {
        String search = searchEdit.getText().toString();
        // An empty query only shows a toast, so the controller is never asked to search for an
        // empty string.
        if (search.isEmpty()) {
            Toast.makeText(app3.getApplicationContext(), R.string.search_key_not_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            searchController.search(search);
        }
    }

    private void setupTabs()
    {
        if(rootView!=null) {
            sitesTabLayout = (LinearLayout)rootView.findViewById(R.id.discovery_sites_tab_layout);
            pagerAdapter = new DiscoveryPagerAdapter(getFragmentManager());
            viewPager = (HLViewPage) rootView.findViewById(R.id.discovery_view_pager);
            tabStrip = (CategoryTabStrip)rootView.findViewById(R.id.discovery_indicator);

            // Keys 1, 5 and 6 become, through DiscoveryPagerAdapter.getItem, a
            // RecommendHomeFragment, a CategoryFragment and a SiteListFragment for group 6, in
            // that tab order.
            tabGroups = new ArrayList<Map.Entry<Integer, List<Site>>>();
            List<Site> recommend = new ArrayList<Site>();
            Map.Entry<Integer, List<Site>> recommendEntry = new AbstractMap.SimpleEntry<Integer, List<Site>>(
                    1, recommend);
            tabGroups.add(recommendEntry);

            List<Site> category = new ArrayList<Site>();
            Map.Entry<Integer, List<Site>> categoryEntry = new AbstractMap.SimpleEntry<Integer, List<Site>>(
                    5, category);
            tabGroups.add(categoryEntry);

            List<Site> ranking = new ArrayList<Site>();
            Map.Entry<Integer, List<Site>> rankingEntry = new AbstractMap.SimpleEntry<Integer, List<Site>>(
                    6, ranking);
            tabGroups.add(rankingEntry);


            pagerAdapter.setGroups(tabGroups);

            // With three pages, a limit of 3 keeps all of them alive, so switching tabs does not
            // recreate them.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);

            tabStrip.setParentActivity(getActivity());

            tabStrip.setNormalTextColorAttrID(R.attr.normal_text_color);
            tabStrip.setSelectTextColorAttrID(R.attr.theme_text_color);
            tabStrip.setFullScreen(true);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnItemClickListen(new CategoryTabSelectListener(this));
        }
    }

    private void setupSearch(){
        if(rootView!=null){
            // This must run before the first refreshVisibleState call, which goes through
            // searchController in setTabsVisible.
            searchController = new SearchPageController(this);
            searchController.bindView(rootView);
        }
    }

    // show sites tab layout OR search layout
    private void setTabsVisible(boolean shown){
        if(shown){
            searchController.setSearchPageVisible(true);
            if(sitesTabLayout!=null){
                sitesTabLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            // The keyboard is hidden whenever the search page closes, before the tabs reappear.
            hideKeyboard();
            searchController.setSearchPageVisible(false);
            if(sitesTabLayout!=null){
                sitesTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)app3.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    final void refreshVisibleState(boolean newShown,boolean refreshCache){
        // While the fragment is hidden nothing is applied, and shown keeps its old value.
        if(isHidden()){
            return;
        }
        shown = newShown;
        setTabsVisible(shown);

        if(shown){
            searchController.refreshAdapter(refreshCache);
        }else{
            // Right after onCreateView no page is primary yet, so this call finds no current
            // fragment and does nothing.
            pagerAdapter.refreshCurrentPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        refreshVisibleState(shown,false);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume2() {
        refreshVisibleState(shown,false);
    }

    @Override
    public void onDestroy2() {
        refreshVisibleState(shown,false);
    }

    @Override
    public void onReset() {
        super.onReset();
        refreshVisibleState(shown,false);
    }

    @Override
    public void onItemEnabled(int site, boolean enabled) {
        refreshVisibleState(shown,false);
    }

    @Override
    public void onRefresh() {
        refreshVisibleState(shown,false);
    }

    @Override
    public void onLoad() {
        // Passes shown as refreshCache, so cached search data is reloaded only when the search
        // page is showing. With the tabs showing, this works like the other callbacks, plus a
        // pager notification.
        refreshVisibleState(shown,shown);
        pagerAdapter.notifyDataSetChanged();
    }

    class DiscoveryPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements IconPagerAdapter {
        private List<Map.Entry<Integer, List<Site>>> groups = new ArrayList<Map.Entry<Integer, List<Site>>>();
        private Fragment currentFragment = null;

        public DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setGroups(List<Map.Entry<Integer, List<Site>>> g) {
            groups = g;
        }

        @Override
        public Fragment getItem(int position) {
            // Key 5 gives the category page and key 1 the recommended page, which receives
            // viewPager. Any other key gives a SiteListFragment for that group type.
            int type = groups.get(position).getKey();
            if (type == 5) {
                return CategoryFragment.newInstance();
            } else if (type == 1) {
                Fragment fragment = RecommendHomeFragment.newInstance(viewPager);
                return fragment;
            }
            return SiteListFragment.newInstance(type);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Key 9 is not among the groups built in setupTabs but still has a title. Unknown keys
            // fall back to the recommended title.
            switch (groups.get(position).getKey()) {
                case 1:
                    title = getString(R.string.recommended);
                    break;
                case 5:
                    title = getString(R.string.category);
                    break;
                case 6:
                    title = getString(R.string.ranking);
                    break;
                case 9:
                    title = getString(R.string.newest_site);
                    break;
                default:
                    title = getString(R.string.recommended);
                    break;
            }
            return title;
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this as the selected page changes, so currentFragment follows the
            // page the user is on.
            currentFragment = (Fragment)object;
        }

        public void refreshCurrentPage(){
            // Only a SiteListFragment page is asked to refresh its list.
            if(currentFragment instanceof SiteListFragment){
                SiteListFragment listFragment = (SiteListFragment)currentFragment;
                if(listFragment!=null){
                    listFragment.refreshCurrentList();
                }
            }else if(currentFragment instanceof CategoryFragment){
                CategoryFragment categoryFragment = (CategoryFragment)currentFragment;
                if(categoryFragment!=null) {
                }
            }
        }
    }


}
