/*
 * Hosts a pager of ArticleListFragment pages whose group list setupPages rebuilds after every
 * login, subscription or group change. A requested state comes in through setDisplayState2 or
 * showDisplayState, and applyDisplayState carries it out once the view exists. After that, the
 * visible page reports its own state, which drives the title and both menus. Pages report back
 * through ViewStateCallback, which is forwarded to pageListener, and through SelectCallback and
 * ActionCallback for marking read and for filter actions. Request 1 results go to the visible
 * page; request 2 results bring a new state from the subscription picker.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ActionCallback;
import com.hl.matrix.core.callback.SelectCallback;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.ListItem;
import com.hl.matrix.core.model.SpecialMenuAction;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.activities.MySubscribeActivity;
import com.hl.matrix.ui.widgets.CategoryTabStrip;
import com.hl.matrix.ui.widgets.DropDownMenu;
import com.hl.matrix.ui.widgets.HLViewPage;
import com.hl.matrix.ui.widgets.MorePopupWindow;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The My Articles tab: one ArticleListFragment page per subscription group (all, special, then the
 * user's groups), or the single hot-recommend page while logged out. displayState holds the filter
 * (unread, all or history) and the state last asked for; a subscribe picked from the title menu
 * is shown once on the visible page (see ArticleListFragment.reloadArticles).
 */
public class MyArticleFragment extends BaseTabFragment implements ViewStateCallback, SelectCallback,
        CategoryTabStrip.ItemClickListener, ActionCallback {

    /**
     * Pages are keyed by group id; a page keeps its fragment while its group stays at its index.
     */
    private class GroupPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * setGroups replaces this reference with the caller's list, so the adapter works on that
         * same list.
         */
        private List<GroupItem> groups = new ArrayList<GroupItem>();
        /**
         * Set only by setPrimaryItem, so it holds the page the pager last made primary, or null
         * before the first layout.
         */
        private ArticleListFragment currentFragment = null;

        GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Callers must then call notifyDataSetChanged, so that the pager asks getItemPosition
         * about each existing page.
         */
        void setGroups(List<GroupItem> groups) {
            this.groups = groups;
        }

        /**
         * A linear search by _id that returns -1 when the id is absent; special_group_id, for
         * example, is absent in hot-recommend mode.
         */
        int indexOf(String groupId) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i)._id.equals(groupId)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groups.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its group, its index and this fragment as its callback;
            // getItemPosition later compares that index and group.
            return ArticleListFragment.newInstance(groups.get(position), position, MyArticleFragment.this);
        }

        @Override
        public int getItemPosition(Object object) {
            // For example, a page made at index 3 for group G stays while groups[3] still equals
            // G. If G moved to index 4, or the list shrank to 3 entries, POSITION_NONE makes the
            // pager rebuild it. A page with no group is always rebuilt.
            ArticleListFragment page = (ArticleListFragment) object;
            int index = page.getPageIndex();
            if (page.getGroup() != null && index < groups.size() && groups.get(index).equals(page.getGroup())) {
                return PagerAdapter.POSITION_UNCHANGED;
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem runs on every layout pass; the identity check updates the title only
            // when the primary page actually changes.
            if (currentFragment != object) {
                currentFragment = (ArticleListFragment) object;
                updateTitle();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A page added just now gets its display state when its view is made, which is here.
            super.finishUpdate(container);
            updateTitle();
        }
    }

    private View rootView;
    private View titleBar;
    private TextView titleView;
    TextView arrowIcon;
    View moreButton;
    View categoryLayout;
    private CategoryTabStrip tabStrip;
    private HLViewPage pager;
    private GroupPagerAdapter pagerAdapter;
    MorePopupWindow morePopup;
    private DropDownMenu subscribeMenu;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True when the only page is hot recommend. setupPages sets it, and it is read to skip state
     * pages and category row animations.
     */
    boolean hotRecommendMode = false;

    private ViewStateCallback pageListener;
    /**
     * Starts as a default DisplayState and is only ever replaced with a non-null one, so
     * getDisplayStateOrDefault never returns null.
     */
    private UIDefine.DisplayState displayState = new UIDefine.DisplayState();
    /**
     * An empty string means no subscribe is picked. applyDisplayState clears it at the start of
     * every apply.
     */
    private String selectedSubscribeId = "";

    public void setPageListener(ViewStateCallback listener) {
        this.pageListener = listener;
    }

    /**
     * Stores the state to show; it is applied when the view is built.
     */
    public void setDisplayState2(UIDefine.DisplayState state) {
        // A null state is ignored, and the previous one is kept.
        if (state != null) {
            displayState = new UIDefine.DisplayState(state);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so group changes still arrive while the
        // view is destroyed; onResume2 checks rootView for that case.
        BroadcastReceiverProxy.addGroupChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastReceiverProxy.removeGroupChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_list, null);
        // news_list is shared with the other article pagers; only this tab shows its title bar and
        // filter button.
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        // From KitKat on, the title bar is padded by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        titleBar.setOnClickListener(new ToggleClickListener(this));
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        arrowIcon = (TextView) rootView.findViewById(R.id.arrow_icon);
        rootView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscribeMenu();
            }
        });
        moreButton = rootView.findViewById(R.id.more_btn);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new FilterButtonClickListener(this));
        rootView.findViewById(R.id.go_login).setOnClickListener(new LoginClickListener(this));
        rootView.findViewById(R.id.subscribe_manage_layout).setOnClickListener(new RequireLoginClickListener(this));

        categoryLayout = rootView.findViewById(R.id.category_layout);
        tabStrip = (CategoryTabStrip) rootView.findViewById(R.id.category_strip);
        tabStrip.setParentActivity(getActivity());
        pager = (HLViewPage) rootView.findViewById(R.id.view_pager);
        // Child pages live in the child fragment manager, so openArticle's
        // getParentFragment().startActivityForResult reaches this fragment.
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabStrip.setOnItemClickListen(this);
        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(new PageScrollListener(this));

        morePopup = new MorePopupWindow(getActivity());
        morePopup.setMenuClickListener(this);
        morePopup.createContentView();

        subscribeMenu = new DropDownMenu(app.getApplicationContext());
        subscribeMenu.init();
        subscribeMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_menu_bkg));
        subscribeMenu.setMenuWidth(app.getResources().getDimensionPixelSize(R.dimen.more_menu_width));
        subscribeMenu.setItemListener(new UnreadSelectListener(this));
        subscribeMenu.setOnDismissListener(new PopupDismissListener(this));

        // The animations and pages need the views found above, and applyDisplayState needs the
        // pages, so these three calls must stay in this order.
        initAnimations();
        setupPages();
        applyDisplayState();
        return rootView;
    }

    private void initAnimations() {
        // Slides the category row in from one of its own heights above (Y from -1.0 to 0) over 200
        // ms; the hide animation runs the reverse, and each has a listener for its end.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(200);
        showAnimation.setAnimationListener(new ShowViewOnAnimationEnd(this));
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new HideViewOnAnimationEnd(this));
    }

    /**
     * Logged out (or with no subscriptions) only the hot-recommend page is shown; otherwise all,
     * special and one page per group.
     */
    private void setupPages() {
        List<GroupItem> groups = new ArrayList<GroupItem>();
        // Either condition alone is enough, so a logged-in user with no subscriptions also gets
        // the single page.
        hotRecommendMode = !app.isLoggedIn() || app.subscribeManager.hasNoItems();
        if (hotRecommendMode) {
            // The fixed ids all_group_id, special_group_id and hot_recommend_group_id are the ones
            // applyDisplayState looks up with indexOf.
            groups.add(createGroup("hot_recommend_group_id", getString(R.string.hot_recommended)));
            categoryLayout.setVisibility(View.GONE);
        } else {
            groups.add(createGroup("all_group_id", getString(R.string.all_site_name)));
            groups.add(createGroup("special_group_id", getString(R.string.special_site_name)));
            groups.addAll(app.subscribeManager.getGroups());
            categoryLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is notified before the tabs are rebuilt, so the tabs come from the new
        // groups; the pager's current index is then selected again in the strip.
        pagerAdapter.setGroups(groups);
        pagerAdapter.notifyDataSetChanged();
        tabStrip.populateTabs();
        tabStrip.selectTab(pager.getCurrentItem());
        updateTitle();
    }

    private static GroupItem createGroup(String id, String title) {
        GroupItem group = new GroupItem();
        group._id = id;
        group.title = title;
        return group;
    }

    /**
     * Moves to the page of displayState (a subscribe stays on the current page and is picked up by
     * its next reload), then reloads the visible page.
     */
    private void applyDisplayState() {
        // classType 0, 1 and 2 pick the all, special or given group page. Type 3 keeps the current
        // page and records the subscribe. Any other value, or hot-recommend mode, leaves page at
        // -1.
        int page = -1;
        selectedSubscribeId = "";
        if (!hotRecommendMode) {
            if (displayState.classType == 0) {
                page = pagerAdapter.indexOf("all_group_id");
            } else if (displayState.classType == 1) {
                page = pagerAdapter.indexOf("special_group_id");
            } else if (displayState.classType == 2) {
                page = pagerAdapter.indexOf(displayState.groupID);
            } else if (displayState.classType == 3) {
                selectedSubscribeId = displayState.subscribeID;
            }
        }
        // For example, with pages [all, special, A, B] and classType 2 for B, page is 3. If page 3
        // is already showing, or B is gone so page is -1, the current page is reloaded instead of
        // switching.
        if (page >= 0 && page != pager.getCurrentItem()) {
            pager.setCurrentItem(page, false);
        } else {
            ArticleListFragment current = getCurrentArticleFragment();
            if (current != null) {
                current.reloadArticles();
            }
        }
        updateTitle();
    }

    public void showDisplayState(UIDefine.DisplayState state) {
        setDisplayState2(state);
        // Before onCreateView has run, pager is null, so the state is only stored; onCreateView
        // applies it later.
        if (isAdded() && pager != null) {
            applyDisplayState();
        }
    }

    public ArticleListFragment getCurrentArticleFragment() {
        // Null before onCreateView and until the pager first picks a primary page, so callers must
        // check the result.
        return pagerAdapter != null ? pagerAdapter.currentFragment : null;
    }

    /**
     * The visible page's state, which reflects a picked subscribe; before any page exists, the
     * state last asked for.
     */
    public UIDefine.DisplayState getDisplayStateOrDefault() {
        ArticleListFragment current = getCurrentArticleFragment();
        return current != null ? current.getDisplayState() : displayState;
    }

    public String getDisplayType() {
        // Comes from the last requested state, not from the visible page as
        // getDisplayStateOrDefault does.
        return displayState.displayType;
    }

    public boolean isSubscribeSelected() {
        return !selectedSubscribeId.isEmpty();
    }

    public String getSelectedSubscribeId() {
        return selectedSubscribeId;
    }

    public void clearSubscribeSelection() {
        selectedSubscribeId = "";
    }

    public List<Subscribe> getSelectedSubscribes() {
        return app.subscribeManager.getItemsForState(getDisplayStateOrDefault());
    }

    private void updateTitle() {
        if (titleView != null) {
            // A null titleView means the view has not been built yet, so early calls do nothing.
            titleView.setText(app.subscribeManager.getTitleForState(getDisplayStateOrDefault()));
        }
    }

    /**
     * Drops the list of subscribes with unread articles below the title bar.
     */
    private void showSubscribeMenu() {
        List<ListItem> items = new ArrayList<ListItem>();
        for (Subscribe subscribe : getSelectedSubscribes()) {
            // Only subscribes with unread articles are listed, each labelled with its count. For
            // example, counts 0, 3 and 12 give two rows, showing 3 and 12.
            if (subscribe.unReadCount > 0) {
                items.add(new ListItem(subscribe.getDisplayTitle(), subscribe._id, String.format("%d", subscribe.unReadCount)));
            }
        }
        // With nothing unread the menu is not shown, and the arrow keeps its current icon.
        if (items.isEmpty()) {
            return;
        }
        subscribeMenu.setItems(items);
        subscribeMenu.setSelectedType(getDisplayStateOrDefault().subscribeID.hashCode());
        DisplayMetrics dm = CommonUtils.getDisplayMetrics(app.getApplicationContext());
        arrowIcon.setText(R.string.up_icon);
        // The menu is centred horizontally. On a 1080 px wide screen with a 400 px menu, the x
        // offset is (1080 - 400) / 2 = 340.
        subscribeMenu.showAsDropDown(titleBar, (dm.widthPixels - subscribeMenu.getWidth()) / 2, 0);
    }

    public void setCategoryVisible(boolean visible) {
        // There is nothing to animate before the view exists, or in hot-recommend mode, where
        // setupPages hides the row.
        if (categoryLayout == null || hotRecommendMode) {
            return;
        }
        if (visible) {
            // An animation starts only when the visibility would really change, so repeated scroll
            // events do not restart it.
            if (categoryLayout.getVisibility() != View.VISIBLE) {
                categoryLayout.startAnimation(showAnimation);
            }
        } else if (categoryLayout.getVisibility() == View.VISIBLE) {
            categoryLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Opens the subscription picker; the group or site picked there comes back as a display state
     * (request 2).
     */
    public void openSubscribeManager() {
        startActivityForResult(new Intent(getActivity(), MySubscribeActivity.class), 2);
    }

    /**
     * Refreshes the visible page from the server.
     */
    public void loadArticles(boolean fromCache) {
        ArticleListFragment current = getCurrentArticleFragment();
        if (current != null) {
            current.startRefresh(fromCache);
        }
    }

    /**
     * Marks the visible page's articles from index on as read; index 0 marks the whole list, so
     * the given subscribes are also read up to now.
     */
    final void markArticlesRead(List<Subscribe> subscribes, String articleId, int index) {
        // Requires a visible page, because current is used below without a null check.
        ArticleListFragment current = getCurrentArticleFragment();
        if (index == 0) {
            Map<String, String> readTimes = new HashMap<String, String>();
            // Every given subscribe gets the same local time, formatted as ISO 8601, as its read
            // time.
            String now = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
            for (Subscribe subscribe : subscribes) {
                readTimes.put(subscribe._id, now);
            }
            app.subscribeManager.markRead(readTimes);
        }
        Map<String, Boolean> readFlags = new HashMap<String, Boolean>();
        // For example, with 10 articles and index 4, the ids at 4 to 9 are flagged read; index 0
        // flags all ten.
        for (int i = index; i < current.adapter.getArticleCount(); i++) {
            readFlags.put((String) current.adapter.getItem(i), true);
        }
        app.newsCache.markReadBatch(readFlags);
        // The page reloads its list from the cache so the new flags show, and the title is
        // refreshed afterwards.
        current.loadArticleList();
        updateTitle();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that change callbacks, which outlive the view, skip setupPages until
        // onCreateView runs again.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from a page's openArticle, which starts the activity from this parent.
        ArticleListFragment current = getCurrentArticleFragment();
        if (requestCode == 1 && current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            UIDefine.DisplayState state = data.getParcelableExtra("display_state");
            if (state != null) {
                showDisplayState(state);
            }
        }
    }

    @Override
    public void onItemClick2(int position) {
        // Tapping the current tab does nothing; any other tab jumps to its page without a scroll
        // animation.
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        }
    }

    /**
     * Filter menu of MorePopupWindow: 0 mark all read, 1 refresh, 2 unsubscribe, 6/7/8 show all,
     * unread or read articles, 14/15 add or remove special.
     */
    @Override
    public void onSelect(int action, String value) {
        // Built from the visible page's state, so the filters and unsubscribe act on what is shown
        // rather than on the last request.
        UIDefine.DisplayState state = new UIDefine.DisplayState(getDisplayStateOrDefault());
        ArticleListFragment current = getCurrentArticleFragment();
        switch (action) {
            case 0:
                if (current != null) {
                    // Action 0 opens the same confirm dialog that a page request opens, starting
                    // from the list's first item.
                    showMessage(current.adapter.getFirstItemKey(), 0);
                }
                break;
            case 1:
                loadArticles(false);
                break;
            case 2:
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dlg_note_title)
                        .setMessage(R.string.cancel_subscribe)
                        .setPositiveButton(R.string.dlg_ok_text, new UnsubscribeClickListener(this, state))
                        .setNegativeButton(R.string.dlg_cancel_text, new DismissDialogListener(this))
                        .show();
                break;
            case 6:
            case 7:
            case 8:
                // For example, action 7 keeps the current page and subscribe and only changes
                // displayType to unread before the state is applied.
                state.displayType = action == 6 ? "all" : action == 7 ? "unread" : "history";
                showDisplayState(state);
                break;
            case 14:
            case 15:
                // Nothing happens unless state.subscribeID names a known subscribe, so these two
                // actions need a subscribe on screen.
                Subscribe subscribe = app.subscribeManager.findItemById(state.subscribeID);
                if (subscribe != null) {
                    GroupItem group = app.subscribeManager.getGroupById(subscribe.groupID);
                    if (action == 14) {
                        app.subscribeClient.updateSpecial(subscribe, group, SpecialMenuAction.ADD_SPECIAL_MENU, new GroupChangeSender(this));
                    } else {
                        app.subscribeClient.updateSpecial(subscribe, group, SpecialMenuAction.REMOVE_SPECIAL_MENU, new GroupChangeNotifier(this));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A page asks to mark its articles from index on as read (index 0: the whole list).
     */
    @Override
    public void showMessage(String articleId, int index) {
        // Index 0 selects the mark-all text and any other index the mark-below text; the confirm
        // listener receives articleId and index.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dlg_note_title)
                .setMessage(index == 0 ? R.string.mark_all_readed : R.string.mark_below_read)
                .setPositiveButton(R.string.dlg_ok_text, new ConfirmSubscribeClickListener(this, articleId, index))
                .setNegativeButton(R.string.dlg_cancel_text, new CloseDialogListener(this))
                .show();
    }

    @Override
    public void setDisplayState(UIDefine.DisplayState state) {
        // A state a page asks for goes through the same path as an outside request, including the
        // check that the view exists.
        showDisplayState(state);
    }

    /**
     * Scrolling up (true) hides the category row and, through the host, the tab bar.
     */
    @Override
    public void setLoading(boolean loading) {
        // With auto hide off the category row stays as it is, but the host still receives the
        // scroll state.
        if (app.settings.isTabAutoHide()) {
            setCategoryVisible(!loading);
        }
        if (pageListener != null) {
            pageListener.setLoading(loading);
        }
    }

    @Override
    public void setTitle(String title) {
        // The title is worked out again from the visible page's state, while the text the page
        // passed still goes on to the host.
        updateTitle();
        if (pageListener != null) {
            pageListener.setTitle(title);
        }
    }

    @Override
    public void setEnabled(boolean isEmpty) {
        // Passed on unchanged, or dropped when no pageListener is set, as are the two calls below.
        if (pageListener != null) {
            pageListener.setEnabled(isEmpty);
        }
    }

    @Override
    public void setContentVisible(boolean isEmpty) {
        if (pageListener != null) {
            pageListener.setContentVisible(isEmpty);
        }
    }

    @Override
    public void setPosition(int a, int b) {
        if (pageListener != null) {
            pageListener.setPosition(a, b);
        }
    }

    /**
     * Login, logout, subscription and group changes rebuild the pages.
     */
    @Override
    public void onResume2() {
        // Change events can arrive while the view is destroyed; a null rootView then skips the
        // rebuild, and onCreateView builds the pages afresh later.
        if (rootView != null) {
            setupPages();
        }
    }

    @Override
    public void onDestroy2() {
        // Every change callback leads into the same rebuild of the pages.
        onResume2();
    }

    @Override
    public void onItemEnabled(int type, boolean success) {
        onResume2();
    }

    @Override
    public void onItemUpdated(int type, boolean success) {
        onResume2();
    }

    @Override
    public void onReset() {
        onResume2();
    }

    /**
     * A group change (an unsubscribe among them) can also change what the shown page lists.
     */
    @Override
    public void onAction() {
        // The pages are rebuilt first, and then the page now showing reloads, so it no longer
        // lists what the change removed.
        onResume2();
        ArticleListFragment current = getCurrentArticleFragment();
        if (current != null) {
            current.reloadArticles();
        }
    }
}
