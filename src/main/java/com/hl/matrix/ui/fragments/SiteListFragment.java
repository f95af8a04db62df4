/*
 * Shows one discovery group of sites as sub-tabs, each with its own adapter and list view stacked
 * in one shared layout. The group type given to newInstance decides which tab onCreateView builds.
 * When the fragment is visible and ready, the selected tab asks the site API for data if its
 * cached list is empty and shows a loading label. onItemChecked copies sites from the group cache
 * into the matching tab through setTabSites. Lists are kept per tab keyword in sitesByKeyword, and
 * the selected tab's list is the one made visible.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCheckCallback;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.adapters.SiteListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.android.widget.KeywordContainer;
import me.xiaopan.android.widget.LinearLineWrapLayout;

public class SiteListFragment extends BaseFragment implements
		ItemCheckCallback, 	KeywordContainer.KeywordViewFactory, KeywordContainer.OnClickKeywordListener  {
	/**
	 * Read from the arguments; 9, 6 and 1 each build one tab, and any other value builds no view,
	 * leaving rootView null.
	 */
	private int groupType;
	private MatrixApplication app;
	
	
	private View rootView;
	/**
	 * Site lists keyed by tab keyword, the localized tab title; a missing or empty entry makes
	 * that tab count as empty and so triggers a fetch.
	 */
	private Map<String, List<Site>> sitesByKeyword = new HashMap<String, List<Site>>();
	/**
	 * One sub-tab: its title keyword, its clickable label, and the adapter and list view that show
	 * its sites.
	 */
	class SubTab{
		String keyword = "";
		ColorTextView tabView;
		SiteListAdapter adapter;
		ListView listView;
	}

	private List<SubTab> tabs = new ArrayList<SubTab>();
	/**
	 * Index into tabs of the selected tab; makeKeywordView also resets it to 0 when it styles the
	 * first label.
	 */
	private int selectedTab = 0;
	/**
	 * Set at the end of view creation, so loadIfVisible does nothing before the tabs exist.
	 */
	private boolean ready = false;
	/**
	 * Mirrors the loading label; while true, isTabEmpty reports false, which blocks a second
	 * fetch.
	 */
	private boolean loading = false;

	@Override
	protected void loadIfVisible() {
		// Needs both user visibility and built views; the fetch is picked by comparing the tab
		// keyword with the localized titles.
		if (userVisible && ready) {
			if (selectedTab>-1 && selectedTab<tabs.size()) {
				// Redraws the current list from its adapter before deciding whether a fetch is
				// needed.
				refreshCurrentList();
				// load the list of the selected tab
				SubTab tab = tabs.get(selectedTab);
				if (tab != null) {
					String selectedKeyword = tab.keyword;
					if (selectedKeyword.equals(getString(R.string.editor_recommended))) {
						loadEditorRecommended(selectedTab);
					} else if (selectedKeyword.equals(getString(R.string.newest_site))) {
						loadNewestSites(selectedTab);
					} else if (selectedKeyword.equals(getString(R.string.subscribe_numer_sort))) {
						loadSubscribeSort(selectedTab);
					} else if (selectedKeyword.equals(getString(R.string.fastest_rise))) {
					}
				}	
			}
		}
	}
	
	private boolean isTabEmpty(int position) {
		// While loading, every tab counts as non-empty, so repeated visibility changes or tab
		// clicks start no duplicate fetch.
		if (loading) {
			return false;
		}
		// Positions past the end count as non-empty, so no fetch is started for them.
		if (position >= tabs.size()) return false;
		SubTab tab = tabs.get(position);
		if (tab == null) return false;
		String selectedKeyword = tab.keyword;
		List<Site> sites = sitesByKeyword.get(selectedKeyword);
		if (sites == null || sites.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	private void showLoading(boolean show) {
		setLoadingState(show, true);
	}
	
	/**
	 * Shows the loading label, or hides it and shows the error label only when emptyData is false;
	 * e.g. (false, false) after a failed check reveals the error text.
	 */
	private void setLoadingState(boolean show, boolean emptyData) {
		TextView load = (TextView)rootView.findViewById(R.id.loading_text);
		TextView err = (TextView)rootView.findViewById(R.id.error_text);
		if (load != null && err != null) {
			if (show) {
				load.setVisibility(View.VISIBLE);
				err.setVisibility(View.INVISIBLE);
			} else {
				load.setVisibility(View.INVISIBLE);
				if (emptyData) {
					err.setVisibility(View.INVISIBLE);
				} else {
					err.setVisibility(View.VISIBLE);
				}
			}
			// loading only changes when both labels are found in the layout.
			loading = show;
		}
	}
	
	/**
	 * Fetches only when the tab has no cached sites and nothing is loading; no data comes back
	 * here, the tab is filled later when setTabSites is called, as onItemChecked does.
	 */
	private void loadEditorRecommended(int position) {
		if (isTabEmpty(position)) {
			showLoading(true);
			app.siteApi.fetchEditorRecommended();
		}
	}
	
	/**
	 * Same guard as loadEditorRecommended, for the recently added list.
	 */
	private void loadNewestSites(int position) {
		if (isTabEmpty(position)) {
			showLoading(true);
			app.siteApi.fetchRecentlyAdded();
		}
	}
	
	/**
	 * Same guard as loadEditorRecommended, for the most popular list.
	 */
	private void loadSubscribeSort(int position) {
		if (isTabEmpty(position)) {
			showLoading(true);
			app.siteApi.fetchMostPopular();
		}
	}

	public void refreshCurrentList() {
		if (selectedTab>-1 && selectedTab<tabs.size()) {
			SubTab tab = tabs.get(selectedTab);
			if (tab != null) {
				tab.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stores the list under the tab's keyword even if it is null, which makes the tab count as
	 * empty again. It then hides the selected list, loads the sites into this tab's adapter and
	 * shows this tab's list; when position is the selected tab, the same view is hidden and shown
	 * again.
	 */
	public void setTabSites(int position, List<Site> sites) {
		if (position < tabs.size()) {
			SubTab tab = tabs.get(position);
			if (tab != null) {
				sitesByKeyword.put(tab.keyword, sites);
				if (tab.adapter != null) {
					if (selectedTab>-1 && selectedTab<tabs.size()) {
						SubTab selTab = tabs.get(selectedTab);
						if (selTab != null) {
							selTab.listView.setVisibility(View.INVISIBLE);
						}
					}
					tab.adapter.setSites(sites);
					tab.adapter.notifyDataSetChanged();
					tab.listView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The application is cast to MatrixApplication to reach siteApi and groupCache.
		app = (MatrixApplication) getActivity().getApplication();
		Bundle b = getArguments();
		// Without arguments groupType stays 0, which matches no branch below.
		if (b != null) {
			this.groupType = b.getInt("discovery_group_type");
		}
		List<String> tabString = new ArrayList<String>();
		if (groupType == 9) { //新站
			tabString.add(getString(R.string.newest_site));
			rootView = createTabViews(inflater, tabString);
		} else if (groupType == 6) { //最多订阅
			tabString.add(getString(R.string.subscribe_numer_sort));
			rootView = createTabViews(inflater, tabString);
		} else if (groupType == 1) { //今日推荐
			tabString.add(getString(R.string.editor_recommended));
			rootView = createTabViews(inflater, tabString);
		}

		// ready is set before loadIfVisible, which would otherwise return without loading.
		ready = true;
		loadIfVisible();
		// Registered here and removed in onDestroyView, so the registration follows the view's
		// lifetime.
		BroadcastReceiverProxy.addDiscoveryListener(this);
		return rootView;

	}



	@Override
	public void onDestroyView() {
		BroadcastReceiverProxy.removeDiscoveryListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * For each title, builds a SubTab whose list view starts hidden and is added full-size to
	 * lists_layout, so the lists overlap and visibility picks the one shown. tabs is cleared first
	 * so a rebuilt view does not append duplicate tabs.
	 */
	private View createTabViews(LayoutInflater inflater, List<String> tabString) {
		View v = inflater.inflate(R.layout.discovery_site_list, null);
		tabs.clear();
		for (int i=0; i<tabString.size(); i++) {
			SubTab tab = new SubTab();
			tab.keyword = tabString.get(i);
			ColorTextView tabView = (ColorTextView)inflater.inflate(R.layout.discovery_sub_tab_item, null);
			LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
					LinearLineWrapLayout.LayoutParams.WRAP_CONTENT,
					LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixel values, not dp.
			params.leftMargin = 40;
			params.rightMargin = 40;
			params.topMargin = 8;
			params.bottomMargin = 8;
			tabView.setLayoutParams(params);
			
			tab.tabView = tabView;
			SiteListAdapter adapter = new SiteListAdapter(getActivity());
			// The adapter starts with any sites already cached for this keyword, possibly null.
			adapter.setSites(sitesByKeyword.get(tab.keyword));
			tab.adapter = adapter;
			ListView listView = (ListView)LayoutInflater.from(getActivity()).inflate(R.layout.listview, null);
			listView.setVisibility(View.INVISIBLE);
			RelativeLayout listsLayout = (RelativeLayout)v.findViewById(R.id.lists_layout);
			listsLayout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			listView.setAdapter(adapter);
			tab.listView = listView;
			
			tabs.add(tab);
		}
		KeywordContainer tabsContainer = (KeywordContainer)v.findViewById(R.id.sub_tabs);
		// With fewer than two tabs the tab strip and its divider are hidden; onCreateView always
		// passes one title, so this branch is the one taken.
		if (tabString.size() < 2) {
			tabsContainer.setVisibility(View.GONE);
			v.findViewById(R.id.sub_tab_divider).setVisibility(View.GONE);
		} else {
			tabsContainer.setAdjustChildWidthWithParent(true);
			tabsContainer.setKeywordViewFactory(this);
			tabsContainer.setOnClickKeywordListener(this);
			tabsContainer.setKeywords(tabString.toArray(new String[tabString.size()]));
		}
		return v;
	}
	/**
	 * Stores the group type as the argument that onCreateView reads back, so it survives fragment
	 * re-creation.
	 */
	public static SiteListFragment newInstance(int groupType) {
		SiteListFragment f = new SiteListFragment();
		Bundle b = new Bundle();
		b.putInt("discovery_group_type", groupType);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onClickKeyword(int position) {
		// Ignores a click on the tab already selected and positions past the end.
		if (selectedTab != position && position < tabs.size()) {
			SubTab tab = tabs.get(position);
			String selectedKeyword = tab.keyword;
			if (selectedKeyword.equals(getString(R.string.editor_recommended))) {
				loadEditorRecommended(position);
			} else if (selectedKeyword.equals(getString(R.string.newest_site))) {
				loadNewestSites(position);
			} else if (selectedKeyword.equals(getString(R.string.subscribe_numer_sort))) {
				loadSubscribeSort(position);
			} else if (selectedKeyword.equals(getString(R.string.fastest_rise))) {
			}
			// Hides the loading label and resets loading right away, then shows whatever is cached
			// for the tab, possibly nothing.
			showLoading(false);
			setTabSites(position, sitesByKeyword.get(selectedKeyword));
			if (tab.tabView != null) {
				if (selectedTab>-1 && selectedTab<tabs.size()) {
					SubTab selTab = tabs.get(selectedTab);
					if (selTab != null) {
						selTab.listView.setVisibility(View.INVISIBLE);
						selTab.tabView.setBackgroundAttr(getActivity().getTheme(),
								R.attr.transparent);
						selTab.tabView.setTextColorAttr(getActivity().getTheme(),
								R.attr.normal_text_color);
					}
				}
				tab.tabView.setBackgroundAttr(getActivity().getTheme(),
						R.attr.discovery_tab_select_color);
				tab.tabView.setTextColorAttr(getActivity().getTheme(),
						R.attr.white);
			}
			// Updated last because the code above uses the old value to find and restyle the
			// previously selected tab.
			selectedTab = position;
		}
	}


	@Override
	public TextView makeKeywordView(int position) {
		SubTab tab = tabs.get(position);
		if (tab != null) {
			if (position == 0) {
				tab.tabView.setBackgroundAttr(getActivity().getTheme(),
						R.attr.discovery_tab_select_color);
				tab.tabView.setTextColorAttr(getActivity().getTheme(),
						R.attr.white);
				selectedTab = position;
			}
			return tab.tabView;
		} else {
			Log.e("makeKeywordView failed", Integer.toString(position));
			return null;
		}
	}

	@Override
	public void onItemChecked(int checkCase, boolean success) {
		if (success) {
			List<Site> sites = app.groupCache.getSites(checkCase);
			if (sites != null) {
				if (checkCase == 9 && groupType == 9) {		 //最新站点
					setTabSites(0, sites);
				} else if (checkCase == 7) {
					if (groupType == 6) {
						setTabSites(0, sites);
					}
				} else if (checkCase == 8) {
					if (groupType == 6) {
						setTabSites(1, sites);
					}					
				} else if (checkCase == 3 && groupType == 1) {	 //今日推荐
					setTabSites(0, sites);
				}
				
				// Hides the loading label for any successful check with cached sites, including
				// one meant for another group; when sites is null the label stays.
				showLoading(false);
			}
		} else {
			// A failed check hides the loading label and shows the error label.
			setLoadingState(false, false);
		}
	}

}
