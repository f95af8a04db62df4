/*
 * Builds a home page of four site grids (recommended, editor picks, newest, random), each inflated
 * from the same group layout and fed by its own adapter. When the fragment is visible and its
 * views exist, loadIfVisible asks the site API for each type whose entry in sitesByType is missing
 * or empty. Results come back through onItemChecked, which reads the group cache, stores the list,
 * shows up to eight sites in the matching grid and calls updateGroupVisibility. That method hides
 * the full-screen loading text only once enough types have arrived: four when logged in, three
 * otherwise, since type 1 is only fetched for logged-in users. The fragment is a discovery
 * listener from view creation until onDestroyView.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCheckCallback;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.adapters.RecommendSiteAdapter;
import com.hl.matrix.ui.widgets.HLViewPage;
import com.hl.matrix.util.CommonUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendHomeFragment extends BaseFragment implements ItemCheckCallback {
	private ViewGroup bodyLayout;

	private SwipeRefreshLayout refreshLayout;

	private View recommendedGroup;
	private GridViewWithHeaderAndFooter recommendedGrid;
	private RecommendSiteAdapter recommendedAdapter;

	private View editorGroup;
	private GridViewWithHeaderAndFooter editorGrid;
	private RecommendSiteAdapter editorAdapter;

	private TextView loadingText;

	private View newestGroup;
	private GridViewWithHeaderAndFooter newestGrid;
	private RecommendSiteAdapter newestAdapter;

	private View randomGroup;
	private GridViewWithHeaderAndFooter randomGrid;
	private RecommendSiteAdapter randomAdapter;

	private HLViewPage viewPage;

	/**
	 * Guards loadIfVisible so that fetching and visibility updates only happen once the grids,
	 * groups and loading text exist; it becomes true only after all four groups have been added.
	 */
	private boolean viewsCreated = false;

	/**
	 * Keyed by site type id (1, 3, 9 or 4). Its size is the completion count that
	 * updateGroupVisibility compares against 3 or 4, and any catId with a non-null cached list is
	 * stored here, not just those four.
	 */
	Map<Integer, List<Site>> sitesByType = new HashMap<Integer, List<Site>>();

	MatrixApplication application;

	/**
	 * The arguments bundle stays empty; the pager reaches the fragment only through setViewPage.
	 */
	public static RecommendHomeFragment newInstance(HLViewPage viewPage) {
		RecommendHomeFragment fragment = new RecommendHomeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		fragment.setViewPage(viewPage);
		return fragment;
	}

	public void setViewPage(HLViewPage viewPage) {
		this.viewPage = viewPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		application = MatrixApplication.instance;
		View rootView = inflater.inflate(R.layout.fragment_recommended_home, null);

		bodyLayout = (ViewGroup)rootView.findViewById(R.id.recommended_body_layout);

		refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
		applyRefreshColors();
		refreshLayout.setOnRefreshListener(new RecommendHomeRefreshListener(this));

		loadingText = (TextView)rootView.findViewById(R.id.loading_text);
		DisplayMetrics metrics = CommonUtils.getDisplayMetrics(application.getApplicationContext());
		// Makes the loading or failure message one full screen tall, e.g. 1920 pixels on a
		// 1080x1920 display.
		loadingText.setHeight(metrics.heightPixels);

		// Each call appends its group to bodyLayout, so the call order here is the order the
		// groups are added to the body.
		addRecommendedGroup(inflater);
		addEditorGroup(inflater);
		addNewestGroup(inflater);
		addRandomGroup(inflater);

		// Must be set before loadIfVisible runs, or the guard there would skip the first fetch.
		viewsCreated = true;
		loadIfVisible();

		// Registration comes after every adapter and group exists, because onItemChecked writes to
		// them.
		BroadcastReceiverProxy.addDiscoveryListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		BroadcastReceiverProxy.removeDiscoveryListener(this);
		super.onDestroyView();
	}

	private void addRecommendedGroup(LayoutInflater inflater) {
		recommendedGroup = inflater.inflate(R.layout.recommended_group_layout, null);
		bodyLayout.addView(recommendedGroup);
		TextView groupTitle = (TextView)recommendedGroup.findViewById(R.id.recommended_group_title);
		groupTitle.setText(R.string.recommended_site);
		recommendedGroup.findViewById(R.id.more_site).setOnClickListener(new RecommendHomeDiscoveryListener(this));
		recommendedGrid = (GridViewWithHeaderAndFooter)recommendedGroup.findViewById(R.id.site_list);
		// Each adapter holds the activity only through a weak reference.
		recommendedAdapter = new RecommendSiteAdapter(new WeakReference<>(getActivity()));
		recommendedGrid.setAdapter(recommendedAdapter);
	}

	private void addEditorGroup(LayoutInflater inflater) {
		editorGroup = inflater.inflate(R.layout.recommended_group_layout, null);
		bodyLayout.addView(editorGroup);
		TextView groupTitle = (TextView)editorGroup.findViewById(R.id.recommended_group_title);
		groupTitle.setText(R.string.editor_recommended);
		editorGroup.findViewById(R.id.more_site).setOnClickListener(new RecommendHomeDiscoveryListener2(this));
		editorGrid = (GridViewWithHeaderAndFooter)editorGroup.findViewById(R.id.site_list);
		editorAdapter = new RecommendSiteAdapter(new WeakReference<>(getActivity()));
		editorGrid.setAdapter(editorAdapter);
	}

	private void addNewestGroup(LayoutInflater inflater) {
		newestGroup = inflater.inflate(R.layout.recommended_group_layout, null);
		bodyLayout.addView(newestGroup);
		TextView groupTitle = (TextView)newestGroup.findViewById(R.id.recommended_group_title);
		groupTitle.setText(R.string.newest_site);
		newestGroup.findViewById(R.id.more_site).setOnClickListener(new RecommendHomeDiscoveryListener3(this));
		newestGrid = (GridViewWithHeaderAndFooter)newestGroup.findViewById(R.id.site_list);
		newestAdapter = new RecommendSiteAdapter(new WeakReference<>(getActivity()));
		newestGrid.setAdapter(newestAdapter);
	}

	private void addRandomGroup(LayoutInflater inflater) {
		randomGroup = inflater.inflate(R.layout.recommended_group_layout, null);
		bodyLayout.addView(randomGroup);
		TextView groupTitle = (TextView)randomGroup.findViewById(R.id.recommended_group_title);
		groupTitle.setText(R.string.look_random);
		randomGroup.findViewById(R.id.more_site).setOnClickListener(new RecommendHomeDiscoveryListener4(this));
		randomGrid = (GridViewWithHeaderAndFooter)randomGroup.findViewById(R.id.site_list);
		randomAdapter = new RecommendSiteAdapter(new WeakReference<>(getActivity()));
		randomGrid.setAdapter(randomAdapter);
	}

	@Override
	protected void loadIfVisible() {
		if (userVisible && viewsCreated) {

			// Site types: 1 recommended (logged-in only), 3 editor, 9 newest, 4 random
			List<Site> sites = sitesByType.get(1);
			// Type 1 is never requested when logged out, which is why the logged-out threshold in
			// updateGroupVisibility is three.
			if (sites == null || sites.isEmpty()) {
				if (application.isLoggedIn()) {
					application.siteApi.fetchRecommend();
				}
			}

			sites = sitesByType.get(3);
			if (sites == null || sites.isEmpty()) {
				application.siteApi.fetchEditorRecommended();
			}

			sites = sitesByType.get(9);
			if (sites == null || sites.isEmpty()) {
				application.siteApi.fetchRecentlyAdded();
			}

			sites = sitesByType.get(4);
			if (sites == null || sites.isEmpty()) {
				application.siteApi.fetchRandom();
			}

			// With nothing cached yet, the count is below the threshold, so this call leaves the
			// loading text in place until results arrive.
			updateGroupVisibility(true);
		}
	}

	@Override
	public void onItemChecked(int catId, boolean success) {
		if (success) {
			List<Site> sites = application.groupCache.getSites(catId);
			if (sites != null) {
				sitesByType.put(catId, sites);
				updateGroupVisibility(true);

				if (catId == 1) {
					// Caps each grid at eight sites: 12 cached sites show the first 8, 5 show all
					// 5 and an empty list shows none. subList returns a view over the cached list,
					// not a copy.
					recommendedAdapter.setSites(sites.subList(0, Math.min(8, sites.size())));
					recommendedAdapter.notifyDataSetChanged();
				} else if (catId == 4) {
					randomAdapter.setSites(sites.subList(0, Math.min(8, sites.size())));
					randomAdapter.notifyDataSetChanged();
				} else if (catId == 3) {
					editorAdapter.setSites(sites.subList(0, Math.min(8, sites.size())));
					editorAdapter.notifyDataSetChanged();
				} else if (catId == 9) {
					newestAdapter.setSites(sites.subList(0, Math.min(8, sites.size())));
					newestAdapter.notifyDataSetChanged();
				}
			}
		} else {
			updateGroupVisibility(false);
		}
	}

	/**
	 * Worked case: logged in with types 3, 9 and 4 stored gives size 3, which is below 4, so the
	 * loading text stays. When type 1 arrives, size is 4, so every group is shown and the refresh
	 * spinner stops. When logged out, the recommended group is forced to GONE. The visibility
	 * checks avoid redundant setVisibility calls.
	 */
	private void updateGroupVisibility(boolean isComplete) {
		if (isComplete) {
			if (application.isLoggedIn()) {
				if (sitesByType.size() >= 4) {
					if (loadingText.getVisibility() != View.GONE) {
						loadingText.setVisibility(View.GONE);
					}

					if (recommendedGroup.getVisibility() != View.VISIBLE) {
						recommendedGroup.setVisibility(View.VISIBLE);
					}
					if (editorGroup.getVisibility() != View.VISIBLE) {
						editorGroup.setVisibility(View.VISIBLE);
					}
					if (newestGroup.getVisibility() != View.VISIBLE) {
						newestGroup.setVisibility(View.VISIBLE);
					}
					if (randomGroup.getVisibility() != View.VISIBLE) {
						randomGroup.setVisibility(View.VISIBLE);
					}

					refreshLayout.setRefreshing(false);
				}
			} else {
				if (sitesByType.size() >= 3) {
					if (loadingText.getVisibility() != View.GONE) {
						loadingText.setVisibility(View.GONE);
					}

					if (recommendedGroup.getVisibility() != View.GONE) {
						recommendedGroup.setVisibility(View.GONE);
					}
					if (editorGroup.getVisibility() != View.VISIBLE) {
						editorGroup.setVisibility(View.VISIBLE);
					}
					if (newestGroup.getVisibility() != View.VISIBLE) {
						newestGroup.setVisibility(View.VISIBLE);
					}
					if (randomGroup.getVisibility() != View.VISIBLE) {
						randomGroup.setVisibility(View.VISIBLE);
					}

					refreshLayout.setRefreshing(false);
				}
			}
		} else {
			// Failure hides every group, including any already filled, and also stops the
			// pull-to-refresh spinner.
			loadingText.setText(R.string.loading_failed);
			loadingText.setVisibility(View.VISIBLE);
			recommendedGroup.setVisibility(View.GONE);
			editorGroup.setVisibility(View.GONE);
			newestGroup.setVisibility(View.GONE);
			randomGroup.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);
		}
	}

	private void applyRefreshColors() {
		// The three spinner colours come from theme attributes, and onLoad applies them again so
		// the spinner follows the current theme.
		refreshLayout.setColorSchemeResources(
				application.getThemeResourceId(R.attr.refresh_color_one), 
				application.getThemeResourceId(R.attr.refresh_color_two),
				application.getThemeResourceId(R.attr.refresh_color_three));
	}

	@Override
	public void onLoad() {
		super.onLoad();
		applyRefreshColors();
	}
}
