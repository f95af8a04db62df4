/*
 * Shows one list of recommended articles on top of the base article list fragment. Its display
 * state (class type 4, with the group's id) tags each request: fetchArticles copies it into the
 * response handler, and onArticlesLoaded ignores any response whose state no longer equals the
 * fragment's. The state is registered with the app on each fetch and removed in onDestroyView.
 * Pages are requested by offset, which is zero on refresh and otherwise the number of articles the
 * adapter already holds.
 */
package com.hl.matrix.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.UIDefine;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecommendedArticleListFragment extends BaseArticleListItemFragment {

	public static RecommendedArticleListFragment newInstance(BaseGroupItem groupItem, int actLevel, int articleType, ViewStateCallback listener) {
		RecommendedArticleListFragment fragment = new RecommendedArticleListFragment();
		fragment.setListener(listener);
		Bundle args = new Bundle();
		args.putParcelable("group_argument", groupItem);
		UIDefine.DisplayState displayState = new UIDefine.DisplayState();
		displayState.classType = 4;
		displayState.groupID = groupItem._id;
		args.putParcelable("display_state", displayState);
		// actLevel is stored under the page_index key.
		args.putInt("page_index", actLevel);
		args.putInt("article_type", articleType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		updateBottomPadding();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		app.removeDisplayState(displayState);
	}

	@Override
	protected void loadIfVisible() {
		onLoadFinished();
	}

	@Override
	protected void bindDataSource() {
		if (viewCreated) {
			if (userVisible) {
				onLoadFinished();
			}
			if (!app.isDisplayStateFresh(displayState)) {
				initViews();
			}
		}
	}

	public void initViews() {
		// The task keeps only a weak reference to the fragment and runs on the shared thread pool
		// with the argument 100.
		RefreshDelayTask task = new RefreshDelayTask();
		task.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 100);
	}

	@Override
	protected void fetchArticles(String groupId, int articlesPerPage, boolean refresh, boolean showSuccess) {
		// The loading flag drops overlapping requests; it is cleared only in onArticlesLoaded when
		// the states match.
		if (!loading) {
			loaded = false;
			loading = true;

			int offset = 0;
			if (!refresh) {
				offset = adapter.getArticleCount();
			}

			ArticleListResponseHandler responseHandler = new ArticleListResponseHandler();
			responseHandler.setArticleType(articleType);
			// The handler gets a copy, so it carries the state as it was at request time for the
			// equality check on return.
			UIDefine.DisplayState tempDisplayState = new UIDefine.DisplayState(displayState);
			responseHandler.setDisplayState(tempDisplayState);
			responseHandler.setRefresh(refresh);
			responseHandler.setLoadMore(showSuccess);
			responseHandler.setFragmentRef(new WeakReference<BaseArticleListItemFragment>(this));

			app.addDisplayState(displayState);
			app.articleApi.findRecommended(offset, articlesPerPage, responseHandler);
		}
	}

	@Override
	public void onArticlesLoaded(List<String> art_ids, int total, UIDefine.DisplayState tempDisplayState, boolean refresh, boolean showSuccess) {
		if (displayState.equals(tempDisplayState)) {
			if (refresh) {
				adapter.setDisplayState(displayState);
				// A "no_more" marker is added when the total is under 20. For example, a refresh
				// returning 12 ids with a total of 12 yields 13 items, with the marker last. An
				// empty result gets no marker.
				if (!art_ids.isEmpty() && total < 20) {
					art_ids.add("no_more");
				}
				updateRefreshEnabled(true);
				adapter.setItems(art_ids);
				adapter.notifyDataSetChanged();
				scrollToPosition(0, true);
				if (listener != null) {
					// The listener is enabled only when the refreshed list came back empty.
					listener.setEnabled(art_ids.isEmpty());
				}

				if (showSuccess) {
					showRefreshSuccess();
				}
				onLoadFinished();
				refreshLayout.setRefreshing(false);
			} else {
				adapter.setDisplayState(displayState);
				// On load-more, the marker is added only if the adapter already held articles, a
				// check made before the new ids are appended.
				if (adapter.getArticleCount() > 0 && total < 20) {
					art_ids.add("no_more");
				}
				adapter.appendItems(art_ids);
				adapter.notifyDataSetChanged();
			}
			loading = false;
			loaded = true;
		}
	}

	@Override
	protected void onLoadFinished() {

	}

	@Override
	public void onBack() {
		super.onBack();
		updateBottomPadding();
	}

}
