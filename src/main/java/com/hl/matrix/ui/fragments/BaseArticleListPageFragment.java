/*
 * Hosts a tab strip above a ViewPager whose pages are BaseArticleListItemFragment instances, one
 * per BaseGroupItem. ArticlePagerAdapter builds each page according to articleType, remembers the
 * page on screen, and on a data change keeps a page only if its group still sits at its index. The
 * host forwards article-screen results (request code 1), refresh requests and tab taps to the
 * current page. Several callback methods here have empty bodies.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.SelectCallback;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.ShareItem;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.ui.widgets.CategoryTabStrip;
import com.hl.matrix.ui.widgets.HLViewPage;
import com.hl.matrix.ui.widgets.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseArticleListPageFragment extends BaseTabFragment implements ViewStateCallback, SelectCallback,
                                                                                     CategoryTabStrip.ItemClickListener,
                                                                                     SharePopupWindow.OnShareMenuClickListener {

    public class ArticlePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        /**
         * setItems keeps the caller's list, not a copy. A null list makes getCount return 0.
         */
        private List<BaseGroupItem> groups = new ArrayList<BaseGroupItem>();
        /**
         * Passed to each page created in getItem, so pages report their state to this callback.
         */
        private ViewStateCallback listener;

        private BaseArticleListItemFragment currentFragment = null;

        public ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setItems(List<BaseGroupItem> groups) {

            this.groups = groups;
        }

        public void setListener(ViewStateCallback listener) {
            this.listener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            BaseGroupItem group = groups.get(position);
            String title = "";
            if (group != null) {
                title = group.title;
            }
            return title;
        }

        @Override
        public int getCount() {
            return groups != null ? groups.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {

            // A page is kept only if the group now at its stored index equals its own group, and a
            // kept page rebinds its data. Otherwise POSITION_NONE makes the state adapter destroy
            // it and call getItem again. For example, if the groups are reordered and index 2 now
            // holds another group, page 2 is rebuilt.
            BaseArticleListItemFragment item = (BaseArticleListItemFragment) object;
            if (item != null) {
                BaseGroupItem group = getGroupItem(item.getPageIndex());
                if (group != null && group.equals(item.getGroup())) {
                    item.bindDataSource();
                    return PagerAdapter.POSITION_UNCHANGED;
                }
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            BaseGroupItem group = groups.get(position);
            BaseArticleListItemFragment item = null;

            // articleType is the outer fragment's field. Type 1 builds a recommended list and type
            // 2 a favorites list; type 0 or any other value returns null.
            switch (articleType) {

                case 0: {
                } break;

                case 1: {
                    item = RecommendedArticleListFragment.newInstance(group, position, articleType, listener);
                } break;

                case 2: {
                    item = FavoriteArticleListFragment.newInstance(group, position, articleType, listener);
                } break;

                default:
                    break;
            }

            return item;
        }

        // Remembers the fragment of the page that is currently shown
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // getCurrentFragment returns this page, so calls on the current page reach whichever
            // page the pager last made primary.
            currentFragment = (BaseArticleListItemFragment)object;
        }

        public BaseGroupItem getGroupItem(int index) {
            // An index at or past the end gives null instead of throwing.
            return groups != null && index < groups.size() ? groups.get(index) : null;
        }

        public BaseArticleListItemFragment getCurrentFragment() {
            return currentFragment;
        }
    }
    protected LinearLayout tabContainer;
    protected MatrixApplication app;
    protected RelativeLayout categoryLayout;
    protected CategoryTabStrip tabStrip;
    protected HLViewPage pager;
    protected View rootView;
    protected ArticlePagerAdapter pagerAdapter;
    protected TextView titleView;
    protected TextView goLoginView;
    protected View hasArticleLayout;
    protected LinearLayout bottomLayout;
    protected UIDefine.DisplayState displayState;
    protected int articleType = 0;
    protected ViewStateCallback listener = null;

    abstract protected void showTitle(String title);

    /**
     * Returns the view this fragment inflated, not the one the framework stores.
     */
    @Override
    public View getView() {
        return rootView;
    }

    public void setArticleListListener(ViewStateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The page opened the article screen through this parent fragment, so the result arrives
        // here and is handed to the page on screen.
        switch (requestCode) {
            case 1:
                BaseArticleListItemFragment item = this.getCurrentFragment();
                if (item != null) {
                    item.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.news_list, null);
        // Unlike the page fragment, this class sets app here in onCreateView rather than in
        // onCreate.
        app = (MatrixApplication) getActivity().getApplication();
        Bundle args = this.getArguments();
        if (args != null) {
            this.articleType = args.getInt("article_type");
            this.displayState = args.getParcelable("display_state");
        }
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        hasArticleLayout = rootView.findViewById(R.id.has_article_layout);
        goLoginView = (TextView)rootView.findViewById(R.id.go_login);
        goLoginView.setOnClickListener(new LoginClickListener2(this));
        initTabs();
        onTabsReady();
        return rootView;
    }

    private void initTabs() {

        tabStrip = (CategoryTabStrip) rootView.findViewById(R.id.category_strip);
        tabStrip.setParentActivity(getActivity());

        categoryLayout = (RelativeLayout) rootView.findViewById(R.id.category_layout);

        pager = (HLViewPage) rootView.findViewById(R.id.view_pager);
        // The child fragment manager nests the pages under this fragment, which is what makes
        // getParentFragment in a page return it.
        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager());

        pagerAdapter.setListener(this);
        pager.setAdapter(pagerAdapter);

        tabStrip.setOnItemClickListen(this);
        // The tab strip is connected after the pager has its adapter.
        tabStrip.setViewPager(pager);

        setupTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            onVisibilityChanged();
        }
        super.onHiddenChanged(hidden);
    }

    private void onVisibilityChanged() {

    }

    @Override
    public void onResume2() {
        onTabsReady();
    }

    @Override
    public void onDestroy2() {
        onTabsReady();
    }

    @Override
    public void onItemEnabled(int position, boolean isEnabled) {
        onTabsReady();
        setupTabs();
    }

    @Override
    public void onRefresh() {
        // The current page first shows its cached ids, then reloads from the network.
        setupTabs();
        refreshCurrentList(true);
    }

    @Override
    public void setContentVisible(boolean visible) {
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading state is only passed on when an outside listener was set through
        // setArticleListListener.
        if (listener != null) {
            listener.setLoading(loading);
        }
    }

    @Override
    public void setPosition(int from, int to) {

    }

    @Override
    public void setEnabled(boolean isEmpty) {
    }

    @Override
    public void setDisplayState(UIDefine.DisplayState state) {
    }

    @Override
    public void onItemClick2(int page) {

        if (pager != null) {

            // Tapping the tab already shown rebinds that page's data. Any other tab switches pages
            // without a scroll animation.
            if (pager.getCurrentItem() == page) {

                BaseArticleListItemFragment item = getCurrentFragment();
                if (item != null) {
                    item.bindDataSource();
                }
            } else {
                pager.setCurrentItem(page, false);
            }
        }
    }

    @Override
    public void onSelect(int position, String value) {

    }

    @Override
    public void showMessage(String message, int type) {
    }

    @Override
    public void onMenuClick(ShareItem item, int type) {
    }

    protected BaseArticleListItemFragment getCurrentFragment() {
        return pagerAdapter.getCurrentFragment();
    }

    private void onTabsReady() {

    }

    public void setupTabs() {

    }

    public void refreshCurrentList(boolean ignoreCache) {

        // Does nothing until the pager has made a page primary.
        BaseArticleListItemFragment item = getCurrentFragment();
        if (item != null) {
            item.loadArticleList(ignoreCache);
        }
    }

}
