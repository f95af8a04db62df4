/*
 * Shows one person's profile page: a list header with avatar, name, description, follow and
 * message buttons, counts, and up to three public favorite groups and sites, above a paged list of
 * that person's articles. onCreateView reads the People argument, builds the title bar and list,
 * and binds the header from that argument copy. Each load sends a user-info request and an article
 * request that report to one PageLoadListener. Its callbacks rebind the header through
 * updatePerson and fill or extend the adapter through onArticlesLoaded. Opening an article uses
 * request code 1, and the index that comes back is stored in articleIndex and applied in onStart.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.UiCallbackAdapter;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.activities.ArticleActivity;
import com.hl.matrix.ui.adapters.HomePageArticleAdapter;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.ui.widgets.autoload.PullableListView;
import com.hl.matrix.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonHomePageFragment extends BaseFragment implements HomePageArticleAdapter.ArticleListener {
    /**
     * Static so the static nested PageLoadListener can reach the news cache through it;
     * onCreateView assigns it from MatrixApplication.instance.
     */
    static MatrixApplication app;

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private PullableListView listView;

    /**
     * headerView is the profile header added as the list's first row; footerView is the no-more
     * row, inflated on the first short page and reused after that.
     */
    private View headerView, footerView;

    private HomePageArticleAdapter adapter;

    /**
     * Section containers inside the header, hidden when the person has no public favorite groups
     * or no public sites.
     */
    private View favoriteGroupLayout, subscribeLayout;

    /**
     * Rebound on every bindHeader call; updateFollowButton writes its text, so it must already be
     * set when that method runs.
     */
    ColorTextView followButton;
    private ColorTextView privateMessageButton;

    /**
     * Starts as the People from the arguments and is replaced by the copy delivered through
     * updatePerson.
     */
    People person;

    private UserProfile currentUser;

    /**
     * Article position handed back by ArticleActivity; -1 means no scroll is pending.
     */
    private int articleIndex = -1;

    /**
     * Records the outcome of the most recent page in onArticlesLoaded.
     */
    boolean noMore = false;

    /**
     * A null person returns no fragment at all; otherwise the person is put in the arguments under
     * people_extra, which onCreateView reads back.
     */
    public static PersonHomePageFragment newInstance(People person) {
        if (person == null) {
            return null;
        } else {
            PersonHomePageFragment fragment = new PersonHomePageFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("people_extra", person);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, person stays null and the header binders skip their work.
            person = bundle.getParcelable("people_extra");
        }
        app = MatrixApplication.instance;
        rootView = inflater.inflate(R.layout.fragment_person_homepage, null);

        // Logged-in account; it picks the page title and gates bindHeader, so a null account
        // leaves the title empty and the header unbound.
        currentUser = app.accountManager.getAccount();

        setupTitleBar();

        setupList();

        delayRefresh(100);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Acts only while the page is visible to the user: the adapter is redrawn from current
        // data, and a pending index from onActivityResult is applied once and then reset to -1 so
        // later restarts do not jump again.
        if (userVisible) {
            adapter.notifyDataSetChanged();
            if (articleIndex != -1) {
                scrollToArticle(articleIndex, false);
                articleIndex = -1;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for openArticle's request code 1 are handled; a missing extra falls back to
        // index 0, and the value waits in articleIndex until onStart.
        if (requestCode == 1 && data != null) {
            int index = data.getIntExtra("current_article_index_extra", 0);
            articleIndex = index;
        }
    }

    private void setupTitleBar() {
        RelativeLayout leftLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        IconFontTextView leftIcon = (IconFontTextView) rootView.findViewById(R.id.left_icon);
        leftIcon.setText(R.string.back_icon);
        leftLayout.setOnClickListener(new BackPressClickListener(this));
        TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
        // Title choice when a user is logged in: their own id gets the my label; otherwise an
        // empty nickname gives the her label when gender is exactly female and the his label for
        // any other value; a non-empty nickname is inserted as is. With no logged-in user the
        // title is empty.
        titleText.setText(currentUser != null ? currentUser._id.equals(person.id) ? getString(R.string.person_homepage_title, getString(R.string.my_label)) : person.nickName.isEmpty() ? person.gender.equals("female") ? getString(R.string.person_homepage_title, getString(R.string.her_label)) : getString(R.string.person_homepage_title, getString(R.string.his_label)) : getString(R.string.person_homepage_title, person.nickName) : "");
    }

    private void setupList() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Spinner colors are resolved from the current theme's attributes, so they follow the
        // active theme.
        refreshLayout.setColorSchemeResources(app.getThemeResourceId(R.attr.refresh_color_one),
                app.getThemeResourceId(R.attr.refresh_color_two),
                app.getThemeResourceId(R.attr.refresh_color_three));

        refreshLayout.setOnRefreshListener(new PersonHomeRefreshListener(this));

        listView = (PullableListView) rootView.findViewById(R.id.homepage_article_list);

        adapter = new HomePageArticleAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new PersonHomeLoadMoreListener(this));

        // The header scrolls with the articles as the list's first row, which is why
        // scrollToArticle adds getHeaderViewsCount to article indices.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_person_homepage_head, null);
        favoriteGroupLayout = headerView.findViewById(R.id.public_favorite_group_layout);
        subscribeLayout = headerView.findViewById(R.id.public_subscribe_layout);
        headerView.setOnClickListener(new PersonHomeNoOpClickListener(this));
        // Loading more stays off until onArticlesLoaded sees a page large enough to enable it.
        listView.setLoadEnabled(false);
        listView.setLoadmoreVisible(false);
        listView.setAutoLoadEnabled(false);
        listView.addHeaderView(headerView);

        // The first bind uses the argument copy of person, so the header appears before any
        // network reply arrives.
        bindHeader();
        bindFavoriteGroups();
        bindSubscribes();
    }

    @Override
    protected void loadIfVisible() {
    }

    @Override
    public void onDelayedRefresh() {
        super.onDelayedRefresh();
        // Shows the spinner before the requests go out; PageLoadListener.onVisibleChanged hides it
        // again.
        refreshLayout.setRefreshing(true);
        loadFirstPage();
    }

    /**
     * Converts an article index to a list position by adding the header rows, and scrolls only
     * when that position is off screen or forceScroll is set. Example: index 5 with one header
     * gives position 6. If rows 2 to 8 are visible, nothing moves; if rows 10 to 15 are visible,
     * the list selects 6. If the list holds fewer than 7 rows, the last row is selected instead,
     * so a stale index never points past the end.
     */
    private void scrollToArticle(int index, boolean forceScroll) {
        if (listView != null) {
            int position = index + listView.getHeaderViewsCount();
            int firstIndex = listView.getFirstVisiblePosition();
            int lastIndex = listView.getLastVisiblePosition();

            if (forceScroll || position < firstIndex || position > lastIndex) {
                if (listView.getCount() > position) {
                    listView.setSelection(position);
                } else {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        }
    }

    /**
     * Fills the header from person, but only when the header, person and logged-in user all exist.
     * It runs at setup and again from updatePerson, so text and listeners are set again each time.
     */
    private void bindHeader() {
        if (headerView != null && person != null && currentUser != null) {
            ImageView userAvatarView = (ImageView) headerView.findViewById(R.id.user_avater);
            // An empty avatar URL leaves whatever image the view already shows.
            if (!person.avatar.isEmpty()) {
                ImageLoader.getInstance().displayImage(person.avatar, userAvatarView);
            }
            TextView nickName = (TextView) headerView.findViewById(R.id.nick_name);
            // Without a nickname, the last four characters of the id are put into the
            // empty_nick_name format; for example, id abcd1234 gives 1234. An id shorter than four
            // characters leaves the text unchanged.
            if (person.nickName.isEmpty()) {
                if (person.id.length() >= 4) {
                    nickName.setText(app.getString(R.string.empty_nick_name, person.id.substring(person.id.length() - 4)));
                }
            } else {
                nickName.setText(person.nickName);
            }
            TextView description = (TextView) headerView.findViewById(R.id.description);
            if (person.description.isEmpty()) {
                description.setText(R.string.empty_description);
            } else {
                description.setText(person.description);
            }

            followButton = (ColorTextView) headerView.findViewById(R.id.follow_btn);

            updateFollowButton();

            followButton.setOnClickListener(new FollowToggleClickListener(this));

            privateMessageButton = (ColorTextView) headerView.findViewById(R.id.private_message);

            privateMessageButton.setOnClickListener(new PersonHomeSendMessageListener(this));

            // On one's own profile the follow and message buttons are hidden; this method never
            // sets them back to visible.
            if (app.accountManager.getUserId().equals(person.id)) {
                followButton.setVisibility(View.GONE);
                privateMessageButton.setVisibility(View.GONE);
            }

            TextView followeeCount = (TextView) headerView.findViewById(R.id.followee_count_text);
            followeeCount.setText(String.format("%d", person.followeeCount));
            headerView.findViewById(R.id.followee_btn).setOnClickListener(new PersonHomeFolloweeListListener(this));

            TextView followerCount = (TextView) headerView.findViewById(R.id.follower_count_text);
            followerCount.setText(String.format("%d", person.followerCount));
            headerView.findViewById(R.id.follower_btn).setOnClickListener(new PersonHomeFollowerListListener(this));

            TextView likeCount = (TextView) headerView.findViewById(R.id.like_count_text);
            likeCount.setText(String.format("%d", person.likeCount));
            headerView.findViewById(R.id.like_btn).setOnClickListener(new PersonHomeNoOpClickListener2(this));
        }
    }

    /**
     * Three states checked in order: a favorite entry in peopleCache2 wins over a subscription, so
     * a person who is both reads as mutual follow; otherwise followed, else follow.
     */
    private void updateFollowButton() {
        if (app.peopleCache2.isFavorite(person.id)) {
            followButton.setText(app.getText(R.string.mutual_follow));
        } else if (app.peopleCache2.isSubscribed(person.id)) {
            followButton.setText(app.getText(R.string.followed));
        } else {
            followButton.setText(app.getText(R.string.follow));
        }
    }

    /**
     * Shows at most the first three public favorite groups in fixed slots. The more button appears
     * only above three items, and the whole section is hidden when the list is empty. Example: two
     * items fill slots one and two, make slot three invisible and hide the more button; five items
     * show the first three plus the more button.
     */
    private void bindFavoriteGroups() {
        if (headerView != null && person != null) {
            List<FavoriteGroupItem> favoriteItems = person.publicFavorites;
            View moreBtn = headerView.findViewById(R.id.public_favorite_more_btn);
            if (favoriteItems.size() <= 3) {
                moreBtn.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setOnClickListener(new OpenListClickListener(this));
            }
            if (favoriteItems.isEmpty()) {
                favoriteGroupLayout.setVisibility(View.GONE);
            } else {
                favoriteGroupLayout.setVisibility(View.VISIBLE);
                TextView titleText = (TextView) headerView.findViewById(R.id.public_favorite_title);
                // The section title uses the my label on one's own profile, otherwise her for
                // gender female and his for any other value; unlike the page title, it never uses
                // the nickname.
                String title = app.accountManager.getUserId().equals(person.id) ? getString(R.string.public_favorite_group_title, getString(R.string.my_label)) : person.gender.equals("female") ? getString(R.string.public_favorite_group_title, getString(R.string.her_label)) : getString(R.string.public_favorite_group_title, getString(R.string.his_label));
                titleText.setText(title);
                ImageView image1 = (ImageView) headerView.findViewById(R.id.favorite_group_cover_first);
                TextView title1 = (TextView) headerView.findViewById(R.id.favorite_group_title_first);
                View favoritelayout1 = headerView.findViewById(R.id.favorite_group_first_layout);
                if (favoriteItems.size() >= 1) {
                    FavoriteGroupItem item1 = favoriteItems.get(0);
                    title1.setText(item1.title);
                    if (!item1.avatar.isEmpty()) {
                        ImageLoader.getInstance().displayImage(item1.avatar, image1);
                    }
                    favoritelayout1.setOnClickListener(new OpenSiteFromItemClickListener(this, item1));
                } else {
                    // INVISIBLE still takes layout space, unlike GONE.
                    favoritelayout1.setVisibility(View.INVISIBLE);
                }

                ImageView image2 = (ImageView) headerView.findViewById(R.id.favorite_group_cover_second);
                TextView title2 = (TextView) headerView.findViewById(R.id.favorite_group_title_second);
                View favoritelayout2 = headerView.findViewById(R.id.favorite_group_second_layout);
                if (favoriteItems.size() >= 2) {
                    FavoriteGroupItem item2 = favoriteItems.get(1);
                    title2.setText(item2.title);
                    if (!item2.avatar.isEmpty()) {
                        ImageLoader.getInstance().displayImage(item2.avatar, image2);
                    }
                    favoritelayout2.setOnClickListener(new FavoriteGroupItemOpenListener(this, item2));
                } else {
                    favoritelayout2.setVisibility(View.INVISIBLE);
                }

                ImageView image3 = (ImageView) headerView.findViewById(R.id.favorite_group_cover_third);
                TextView title3 = (TextView) headerView.findViewById(R.id.favorite_group_title_third);
                View favoritelayout3 = headerView.findViewById(R.id.favorite_group_third_layout);
                if (favoriteItems.size() >= 3) {
                    FavoriteGroupItem item3 = favoriteItems.get(2);
                    title3.setText(item3.title);
                    if (!item3.avatar.isEmpty()) {
                        ImageLoader.getInstance().displayImage(item3.avatar, image3);
                    }
                    favoritelayout3.setOnClickListener(new FavoriteGroupItemOpenListener2(this, item3));
                } else {
                    favoritelayout3.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Same three-slot scheme as bindFavoriteGroups, fed from person.publicSites: the more button
     * shows above three sites, the section is hidden when there are none, and unused slots are set
     * invisible.
     */
    private void bindSubscribes() {
        if (headerView != null && person != null) {
            List<Site> subscribes = person.publicSites;
            View moreBtn = headerView.findViewById(R.id.public_subscribe_more_btn);
            if (subscribes.size() <= 3) {
                moreBtn.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setOnClickListener(new PersonHomeListOpenListener(this));
            }
            if (subscribes.isEmpty()) {
                subscribeLayout.setVisibility(View.GONE);
            } else {
                subscribeLayout.setVisibility(View.VISIBLE);
                TextView titleText = (TextView) headerView.findViewById(R.id.public_subscribe_title);
                String title = app.accountManager.getUserId().equals(person.id) ? getString(R.string.public_subscirbe_title, getString(R.string.my_label)) : person.gender.equals("female") ? getString(R.string.public_subscirbe_title, getString(R.string.her_label)) : getString(R.string.public_subscirbe_title, getString(R.string.his_label));

                titleText.setText(title);
                ImageView image1 = (ImageView) headerView.findViewById(R.id.site_image_first);
                TextView title1 = (TextView) headerView.findViewById(R.id.site_title_first);
                View subscribeLayout1 = headerView.findViewById(R.id.site_first_layout);
                if (subscribes.size() >= 1) {
                    Site item1 = subscribes.get(0);

                    title1.setText(item1.title);
                    if (!item1.avatar.isEmpty()) {
                        ImageLoader.getInstance().displayImage(item1.avatar, image1);
                    }
                    subscribeLayout1.setOnClickListener(new SiteOpenListener(this, item1));
                } else {
                    subscribeLayout1.setVisibility(View.INVISIBLE);
                }

                ImageView image2 = (ImageView) headerView.findViewById(R.id.site_image_second);
                TextView title2 = (TextView) headerView.findViewById(R.id.site_title_second);
                View subscribeLayout2 = headerView.findViewById(R.id.site_second_layout);
                if (subscribes.size() >= 2) {
                    Site item2 = subscribes.get(1);
                    title2.setText(item2.title);
                    if (!item2.avatar.isEmpty()) {
                        ImageLoader.getInstance().displayImage(item2.avatar, image2);
                    }
                    subscribeLayout2.setOnClickListener(new SiteOpenListener2(this, item2));
                } else {
                    subscribeLayout2.setVisibility(View.INVISIBLE);
                }

                ImageView image3 = (ImageView) headerView.findViewById(R.id.site_image_third);
                TextView title3 = (TextView) headerView.findViewById(R.id.site_title_third);
                View subscribeLayout3 = headerView.findViewById(R.id.site_third_layout);
                if (subscribes.size() >= 3) {
                    Site item3 = subscribes.get(2);
                    title3.setText(item3.title);
                    if (!item3.avatar.isEmpty()) {
                        ImageLoader.getInstance().displayImage(item3.avatar, image3);
                    }
                    subscribeLayout3.setOnClickListener(new SiteOpenListener3(this, item3));
                } else {
                    subscribeLayout3.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Reloads from scratch. It first drops any no-more footer left by an earlier short page, then
     * requests the user info and up to 20 articles before the current local time. Both requests
     * report to one callback in its default replace mode, and that callback holds the fragment
     * only through a weak reference.
     */
    final void loadFirstPage() {
        if (person != null) {
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            PageLoadListener callback = new PageLoadListener(new WeakReference<PersonHomePageFragment>(this));
            app.followApi.getUserInfo(person.id, callback);
            app.followApi.findFollowByUser(person.id, TimeUtils.formatIso8601(TimeUtils.currentLocalTime()), "", 20, true, callback);
        }
    }

    final void loadMore() {
        if (person != null) {
            // The cursor is the like time of the last listed article. An empty adapter falls back
            // to now, and an id missing from newsCache leaves the cursor as an empty string.
            String lastId = adapter.getLastArticleId();
            String cutime = "";
            if (lastId.isEmpty()) {
                cutime = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
            } else {
                NewsSummary article = app.newsCache.getSummary(lastId);
                if (article != null) {
                    cutime = TimeUtils.formatIso8601(article.likeAt);
                }
            }

            PageLoadListener callback = new PageLoadListener(new WeakReference<PersonHomePageFragment>(this));
            // Append mode, so onArticlesLoaded adds the new ids after the existing ones instead of
            // replacing them.
            callback.setReplaceMode(false);
            app.followApi.getUserInfo(person.id, callback);
            app.followApi.findFollowByUser(person.id, cutime, "", 20, true, callback);
        }
    }

    private void onArticlesLoaded(boolean reset, List<String> articleIds) {
        // Ends the list's loading state before deciding whether more pages exist.
        listView.loadComplete();
        // fewer than 8 ids means the end of the list was reached
        if (articleIds.size() < 8) {
            noMore = true;
            // The footer is inflated only once and reused; loadFirstPage removes it before the
            // next fresh load.
            if (footerView == null) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_layout, null);
            }
            listView.setLoadmoreVisible(false);
            listView.addFooterView(footerView);
        } else {
            noMore = false;
            listView.setLoadEnabled(true);
            listView.setLoadmoreVisible(true);
        }
        // reset comes from PageLoadListener's replace mode: true for loadFirstPage, false for
        // loadMore.
        if (reset) {
            adapter.setArticleIds(articleIds);
        } else {
            adapter.appendArticleIds(articleIds);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps in the person delivered by the user-info request and rebinds the header, the favorite
     * groups and the sites, in that order.
     */
    private void updatePerson(People person) {
        this.person = person;
        bindHeader();
        bindFavoriteGroups();
        bindSubscribes();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onArticlesClicked(ArrayList<String> articleIds, int index) {
        openArticle(articleIds, index);
    }

    /**
     * Passes the whole id list plus the tapped index to ArticleActivity; request code 1 is the
     * value onActivityResult checks for the returned position.
     */
    public void openArticle(ArrayList<String> articleIds, int index) {
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putStringArrayListExtra("article_id_list_extra", articleIds);
        intent.putExtra("article_init_index_extra", index);
        intent.putExtra("article_from_extra", 5);
        startActivityForResult(intent, 1);
    }

    /**
     * Receives both replies of one load. Each callback acts only while the fragment still exists
     * and is attached, so a reply that arrives after the page has closed is dropped.
     */
    private static class PageLoadListener extends UiCallbackAdapter {

        private WeakReference<PersonHomePageFragment> fragmentRef;
        private boolean replaceMode = true;

        public PageLoadListener(WeakReference<PersonHomePageFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        public void setReplaceMode(boolean replaceMode) {
            this.replaceMode = replaceMode;
        }

        @Override
        public void onVisibleChanged(boolean articleListChanged) {
            // The id list is read from the shared news cache through the static app field before
            // the fragment check.
            List<String> idList = app.newsCache.takeTypedList(5);
            PersonHomePageFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                // Fills the list before hiding the spinner; onPeopleLoaded never hides it, so the
                // spinner stays up until the articles arrive.
                fragment.onArticlesLoaded(replaceMode, idList);
                fragment.stopRefreshing();
            }
        }

        @Override
        public void onPeopleLoaded(People person) {
            PersonHomePageFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.updatePerson(person);
            }
        }
    }

    /**
     * Refreshes the follow button when a callback reports that loading or edit mode turned on, and
     * ignores false values. Unlike PageLoadListener, it checks only that the fragment still
     * exists, not that it is attached.
     */
    static class FollowStateListener extends UiCallbackAdapter {

        private WeakReference<PersonHomePageFragment> fragmentRef;

        public FollowStateListener(WeakReference<PersonHomePageFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;

        }

        @Override
        public void onLoadingChanged(boolean loading) {
            if (loading) {
                refreshFollowState();
            }
        }

        @Override
        public void onEditableChanged(boolean editMode) {
            if (editMode) {
                refreshFollowState();
            }
        }


        private void refreshFollowState() {
            if (fragmentRef != null) {
                PersonHomePageFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.updateFollowButton();
                }
            }
        }
    }
}
