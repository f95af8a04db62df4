/*
 * Shows the articles of one favorite group as a page in a pager, with a header that describes the
 * group. newInstance packs the group, a display state of class type 5, the page index and the
 * article type into the arguments. onCreateView and setGroupItem rebuild the header from the
 * account manager's copy of the group. bindDataSource either starts a RefreshDelayTask or shows
 * cached articles, depending on whether the app reports the display state as fresh. fetchArticles
 * sends findFavorite with a response handler that holds only a weak reference back here, and
 * onLoadFinished pushes a counted title to the listener.
 */
package com.hl.matrix.ui.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public class FavoriteArticleListFragment extends BaseArticleListItemFragment {
    private View headerView = null;

    /**
     * The listener is set on the instance itself and not in the arguments bundle; group must be
     * non-null because its _id is read at once.
     */
    public static FavoriteArticleListFragment newInstance(BaseGroupItem group, int page, int articleType, ViewStateCallback listener) {
        FavoriteArticleListFragment f = new FavoriteArticleListFragment();
        f.setListener(listener);

        Bundle args = new Bundle();
        args.putParcelable("group_argument", group);
        UIDefine.DisplayState displayState = new UIDefine.DisplayState();
        displayState.classType = 5;
        displayState.groupID = group._id;
        args.putParcelable("display_state", displayState);
        args.putInt("page_index", page);
        args.putInt("article_type", articleType);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is built so listView can exist; if listView is still null,
        // updateHeader does nothing.
        updateHeader();
        return view;
    }

    private void updateHeader() {
        if (listView != null) {
            FavoriteGroupItem favoriteGroup = app.accountManager.findFavoriteGroup(group._id);
            // With no matching group in the account manager, any header added earlier is removed
            // and the field is cleared, so a later match inflates a new one.
            if (favoriteGroup == null) {
                if (headerView != null) {
                    listView.getRefreshableView().removeHeaderView(headerView);
                    headerView = null;
                }
            } else {
                // The header is inflated and added once, then reused; later calls only refresh its
                // texts and cover.
                if (headerView == null) {
                    headerView = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_group_info_layout, null);
                    listView.getRefreshableView().addHeaderView(headerView);
                }
                ImageView coverIcon = (ImageView)headerView.findViewById(R.id.favorite_group_cover);
                TextView title = (TextView)headerView.findViewById(R.id.favorite_group_title);
                TextView articleCount = (TextView)headerView.findViewById(R.id.article_count_view);
                TextView description = (TextView)headerView.findViewById(R.id.favorite_group_description);
                if (title != null) title.setText(favoriteGroup.title);
                if (articleCount != null) articleCount.setText(String.format(getString(R.string.favorite_group_article_count), favoriteGroup.articleCount));
                if (description != null) {
                    // description must be non-null here; an empty string shows the placeholder
                    // text instead.
                    if (favoriteGroup.description.isEmpty())
                        description.setText(R.string.empty_description);
                    else
                        description.setText(favoriteGroup.description);
                }
                if (coverIcon != null) {
                    String url = favoriteGroup.avatar;
                    // The default folder image is set first, so an empty avatar URL or a slow
                    // remote load never leaves an earlier cover showing.
                    coverIcon.setImageResource(R.drawable.default_favorite_folder);
                    if (!url.isEmpty()) {
                        // prefer the locally stored cover, fall back to loading the remote one
                        Bitmap bitmap = ImageUtils.decodeSampledBitmap(FileUtils.getFavoriteCoverFile(app.getApplicationContext(), favoriteGroup._id));
                        if (bitmap != null) {
                            coverIcon.setImageBitmap(bitmap);
                        } else {
                            ImageLoader.getInstance().displayImage(url, coverIcon);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null item is ignored; otherwise the group and the display state's groupID change together
     * before the header and data are rebound.
     */
    public void setGroupItem(BaseGroupItem groupItem) {
        if (groupItem != null) {
            group = groupItem;
            displayState.groupID = groupItem._id;
            updateHeader();
            bindDataSource();
        }
    }

    @Override
    protected void loadIfVisible() {
        // Only updates the title; no articles are fetched from here.
        onLoadFinished();
    }

    @Override
    protected void bindDataSource() {
        // Nothing happens before the view exists; a stale display state starts a refresh task,
        // while a fresh one reuses cached articles.
        if (viewCreated) {
            if (userVisible)
                onLoadFinished();
            if (!app.isDisplayStateFresh(displayState))
                initViews();
            else
                loadCachedArticles();
        }
    }

    @Override
    protected void onLoadFinished() {
        // Titles are pushed only while visible, so a hidden page never overwrites the title of the
        // page being shown.
        if (!userVisible || group == null)
            return;
        // Assumes the group is a FavoriteGroupItem; any other BaseGroupItem would throw
        // ClassCastException.
        FavoriteGroupItem groupItem = (FavoriteGroupItem)group;
        String title;
        // An empty id is the "all favorites" group: the profile's total is appended when positive,
        // e.g. favoriteCount 12 gives "<all title> (12)".
        if (groupItem._id.isEmpty()) {
            UserProfile userProfile = app.accountManager.getAccount();
            title = getString(R.string.all_favorite_group);
            if (userProfile != null && userProfile.favoriteCount > 0)
                title = String.format("%s (%d)", title, userProfile.favoriteCount);
        } else if (groupItem._id.equals("none")) {
            // "none" is the pseudo group holding uncategorized favorites
            int count = app.accountManager.getUnassignedFavoriteCount();
            if (count > 0)
                title = String.format("%s (%d)", groupItem.title, count);
            else
                title = String.format("%s", groupItem.title);
        } else {
            if (groupItem.articleCount > 0)
                title = String.format("%s (%d)", groupItem.title, groupItem.articleCount);
            else
                title = String.format("%s", groupItem.title);
        }
        if (listener != null)
            listener.setTitle(title);
    }

    public void initViews() {
        RefreshDelayTask delayTask = new RefreshDelayTask();
        delayTask.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
        // Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
        // default serial executor.
        delayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 200);
    }

    @Override
    protected void fetchArticles(String lastId, int limit, boolean deleteAll, boolean append) {
        // The loading flag drops a new request while one is still in flight.
        if (!loading) {
            // When logged out, the spinner is stopped and nothing is requested.
            if (app.isLoggedIn()) {
                loaded = false;
                loading = true;
                ArticleListResponseHandler handler = new ArticleListResponseHandler();
                handler.setArticleType(articleType);
                // The handler gets a copy, so a later groupID change from setGroupItem does not
                // alter the state tied to this request.
                handler.setDisplayState(new UIDefine.DisplayState(displayState));
                handler.setRefresh(deleteAll);
                handler.setLoadMore(append);
                handler.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
                app.addDisplayState(displayState);
                // group._id is sent as is, including the empty and "none" ids of the pseudo
                // groups.
                app.articleApi.findFavorite(lastId, "", limit, true, group._id,handler);
            } else
                refreshLayout.setRefreshing(false);
        }
    }

}
