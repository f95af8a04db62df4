/*
 * Hosts the recommended article list under a two-button switch in the title bar. newInstance puts
 * a display state of class type 4 and article type 1 into the arguments. onCreateView then adds
 * the switch bar, styling the left "hot recommended" button as selected and the right button as
 * unselected, with its own click listener. setupTabs gives the pager one fixed group item and
 * hides the category layout, and it runs again each time the fragment is shown after being hidden.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ViewStateCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;

import java.util.ArrayList;
import java.util.List;

public class RecommendedArticlePageFragment extends BaseArticleListPageFragment {

	public static RecommendedArticlePageFragment newInstance(ViewStateCallback listener) {
		RecommendedArticlePageFragment fragment = new RecommendedArticlePageFragment();
		fragment.setArticleListListener(listener);
		Bundle args = new Bundle();
		UIDefine.DisplayState displayState = new UIDefine.DisplayState();
		displayState.classType = 4;
		args.putParcelable("display_state", displayState);
		args.putInt("article_type", 1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		initTabs();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initTabs() {
		// The switch bar is built only if the base class produced a root view. It is inflated
		// without a parent and then appended to the title bar holder.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup)rootView.findViewById(R.id.title_bar_holder);
			View switchTabBar = LayoutInflater.from(getActivity()).inflate(R.layout.title_bar_switch, null);
			parent.addView(switchTabBar);
			switchTabBar.setOnClickListener(new ArticleTabClickListener(this));
			ColorTextView leftButton = (ColorTextView)rootView.findViewById(R.id.left_btn);
			leftButton.setBackgroundAttr(getActivity().getTheme(), R.attr.left_edge_corner_selected);
			// The selected left button takes a fixed daylight text colour resource, while the
			// unselected right button takes its colour from a theme attribute.
			leftButton.setTextColor(app.getResources().getColor(R.color.daylight_normal_text_color));
			leftButton.setText(R.string.hot_recommended);
			ColorTextView rightButton = (ColorTextView)rootView.findViewById(R.id.right_btn);
			rightButton.setBackgroundAttr(getActivity().getTheme(), R.attr.right_edge_corner_unselected);
			rightButton.setTextColorAttr(getActivity().getTheme(), R.attr.white);
			rightButton.setText(R.string.followee_people);
			rightButton.setOnClickListener(new RecommendedArticleNavClickListener(this));
		}
	}

	@Override
	public void setupTabs() {
		List<BaseGroupItem> items = new ArrayList<BaseGroupItem>();
		GroupItem groupItem = new GroupItem();
		groupItem.title = getString(R.string.hot_recommended);
		// A fixed id for the single group, so the tab strip always shows exactly one tab.
		groupItem._id = "hot_recommend_group_id";
		items.add(groupItem);
		pagerAdapter.setItems(items);
		pagerAdapter.notifyDataSetChanged();
		tabStrip.populateTabs();
		categoryLayout.setVisibility(View.GONE);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Calls the empty onVisibilityChanged hook after the base class handles the flag.
		onVisibilityChanged();
	}

	@Override
	public void setTitle(String title) {
		// Titles go through showTitle, which skips the update when the fragment is not attached.
		showTitle(title);
	}

	@Override
	public void setPosition(int position, int count) {

	}

	private void onVisibilityChanged() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setupTabs();
		}
	}

	@Override
	protected void showTitle(String title) {
		if (isAdded()) {
			titleView.setText(title);
		}
	}

	@Override
	public void onSelect(int position, String cat) {

	}

}
