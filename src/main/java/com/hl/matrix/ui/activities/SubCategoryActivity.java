/*
 * Shows a two-level browser of sites under the top-level category passed in the intent: a list of
 * groups on the left, a row of tags for the chosen group, and a paged site list for the chosen
 * tag. Loading is a chain of asynchronous requests. The group request fills the left list and
 * selects its first entry, which fetches that group's tags, which selects a tag and fetches its
 * sites. Each response handler holds the activity only through a weak reference and drops its
 * result if the activity is gone. Rows are cached per (group name, tag name) pair, so a revisited
 * tag shows cached rows at once, and later loads ask only for rows past the cached count.
 */
package com.hl.matrix.ui.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.SiteGroup;
import com.hl.matrix.core.model.SiteItem;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.adapters.SiteListAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.android.widget.KeywordContainer;
import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.apache.http.Header;

/**
 * Implements the keyword factory and click listener so that the tag container builds its views and
 * reports tag clicks through this activity.
 */
public class SubCategoryActivity extends BroadcastActivity implements KeywordContainer.KeywordViewFactory,KeywordContainer.OnClickKeywordListener{
	private KeywordContainer tabContainer;
	private View bodyLayout;
	private ListView categoryList;
	private CategoryAdapter categoryAdapter;
	private ListView siteList;
	SiteListAdapter siteAdapter;
	private String categoryName;
	private TextView titleText;
	/**
	 * Rows loaded so far for each (group name, tag name) pair. SimpleEntry keys compare by
	 * content, so a key built afresh finds an existing entry, and later pages are appended to the
	 * cached list in place.
	 */
	private Map<Map.Entry<String, String>, List<Site>> siteCache = new HashMap<Map.Entry<String,String>, List<Site>>();
	/** (category name, sub-category name) whose first page request is still outstanding */
	private Map.Entry<String, String> pendingFirstPage = null;
	/** 当前选中的分类 */
	SiteGroup selectedCategory = null;
	/** 当前选中的子分类 */
	private SiteItem selectedSubCategory = null;
	
	/**
	 * Tag views keyed by tag name, filled as makeKeywordView builds them, so that a click can
	 * restyle the old and new selection; two tags with the same name would share the last view
	 * built.
	 */
	private Map<String,ColorTextView> tagViews = new HashMap<String,ColorTextView>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_category_layout);
		// Top-level category from the intent; it is sent as the first argument of every site and
		// tag request.
		categoryName = getIntent().getStringExtra("category_name_extra");
		initTitleBar();
		
		bodyLayout = findViewById(R.id.body_layout);
		// The body stays hidden until the first tag list arrives and onSubCategoriesLoaded calls
		// updateCategoryState(false, true).
		bodyLayout.setVisibility(View.GONE);
		initCategoryList();
		initTabs();
		initSiteList();
		initTabs();
		// This is the only request started here; every later step follows from its callback.
		requestCategories();
		// selectedCategory is still null at this point, so the title keeps the text set in
		// initTitleBar until data arrives.
		updateTitle();
	}

	private void initTitleBar(){
		RelativeLayout backLayout = ((RelativeLayout)findViewById(R.id.left_layout));
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new SubCategoryBackClickListener(this));
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.settings_text);
	}
	
	private void initCategoryList(){
		categoryList = (ListView) findViewById(R.id.sub_category_list);
		categoryAdapter = new CategoryAdapter();
		categoryList.setAdapter(categoryAdapter);
	}
	
	private void initTabs(){
		tabContainer = (KeywordContainer)findViewById(R.id.sub_tabs);
		tabContainer.setAdjustChildWidthWithParent(false);
		tabContainer.setKeywordViewFactory(this);
		tabContainer.setOnClickKeywordListener(this);
	}
	
	private void initSiteList(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent and then added to lists_layout so that it fills it; it stays
		// hidden until rows are shown.
		siteList = (ListView)inflater.inflate(R.layout.listview, null);
		siteList.setVisibility(View.GONE);
		((RelativeLayout)findViewById(R.id.lists_layout)).addView(siteList,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		siteAdapter = new SiteListAdapter(this);
		siteList.setAdapter(siteAdapter);
		siteList.setOnScrollListener(new SubCategoryScrollListener(this));
	}
	
	@Override
	protected void reloadData() {
		// A reload shows the current tag again from cache or by request, and keeps the scroll
		// position.
		refreshSiteList(false);
	}
	
	/** tag加载状态 */
	boolean tagLoading =  false;
	/**
	 * Drives the page-level loading and error views. Loading hides the body, success shows it, and
	 * failure shows a toast plus the error text but leaves the body as it was. Nothing changes if
	 * either text view is missing from the layout.
	 */
	private void updateCategoryState(boolean showLoading,boolean showContent){
		TextView loadingText = (TextView)findViewById(R.id.loading_text);
		TextView errorText = (TextView)findViewById(R.id.error_text);
		if(loadingText != null && errorText != null){
			if(showLoading){
				loadingText.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.GONE);
				bodyLayout.setVisibility(View.GONE);
			}else{
				loadingText.setVisibility(View.GONE);
				if(showContent){
					bodyLayout.setVisibility(View.VISIBLE);
					errorText.setVisibility(View.GONE);
				}else{
					Toast.makeText(getApplicationContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
					errorText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Same pattern for the site area, also recording the loading flag in tagLoading. On failure
	 * the error text appears only when the adapter has no rows; if rows are already shown, a toast
	 * alone reports the failure so the list stays in view.
	 */
	private void updateTagState(boolean showLoading,boolean showContent){
		tagLoading = showLoading;
		TextView loadingText = (TextView)findViewById(R.id.tag_site_loading_text);
		TextView errorText = (TextView)findViewById(R.id.tag_site_error_text);
		if(loadingText != null && errorText != null){
			if(showLoading){
				loadingText.setVisibility(View.VISIBLE);
				errorText.setVisibility(View.GONE);
			}else{
				loadingText.setVisibility(View.GONE);
				if(showContent){
					errorText.setVisibility(View.GONE);
				}else{
					if(siteAdapter.getDataCount()>0){
						Toast.makeText(getApplicationContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
					}else{
						errorText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * The title combines the top-level category, the selected group and a count. When the "all"
	 * tag is selected the group's total is used; otherwise the tag's own count is used. For
	 * example, a group with count 42 and "all" selected shows 42.
	 */
	private void updateTitle(){
		if(selectedCategory != null){
			String cName = selectedCategory.name;
			int count = 0;
			if(selectedSubCategory.name.equals(getString(R.string.category_all))){
				count = selectedCategory.count;
			}else{
				count = selectedSubCategory.count;
			}
			String str = app.getString(R.string.subcategory_title, this.categoryName,cName,count);
			titleText.setText(str);
		}
	}
	
	private void requestCategories(){
		// The weak reference lets the activity be collected while the request is still running.
		CategoryResponseHandler handler = new CategoryResponseHandler(new WeakReference<SubCategoryActivity>(SubCategoryActivity.this));
		app.siteApi.fetchSubCategories(categoryName, handler);
	}
	
	/**
	 * Used both for group failures and for tag-list failures, since SubCategoryResponseHandler
	 * also reports here.
	 */
	private void handleCategoryError(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
		updateCategoryState(false,false);
		app.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
	}
	
	private void handleTagError(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
		// Clearing the pending mark lets the next refreshSiteList request the first page again
		// instead of waiting for a reply that already failed.
		pendingFirstPage = null;
		updateTagState(false,false);
		app.themeManager.onRequestFailure(statusCode, headers, responseBody, error);
	}
	
	private void onCategoriesLoaded(List<SiteGroup> categories){
		// Index 0 is the "all" group that CategoryResponseHandler always prepends, so it is the
		// initial selection and the list is never empty here.
		selectedCategory = categories.get(0);
		categoryAdapter.setCategories(categories);
		categoryAdapter.notifyDataSetChanged();
		selectCategory();
	}
	
	/**
	 * Shows the tags of selectedCategory, from its stored list if that is filled and otherwise by
	 * request. The cancel event ends any touch gesture still in progress on the site list before
	 * the list jumps to its first row.
	 */
	final void selectCategory(){
		if(selectedCategory != null){
			long now = SystemClock.uptimeMillis();
			MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
			siteList.dispatchTouchEvent(cancelEvent);
			siteList.setSelection(0);
			if(!selectedCategory.sites.isEmpty()){
				onSubCategoriesLoaded(selectedCategory.sites,selectedCategory.name);
			}else{
				String subCategoryName = selectedCategory.name;
				//全部分类时请求参数为空
				if(subCategoryName.equals(getString(R.string.category_all))){
					subCategoryName = "";
				}
				SubCategoryResponseHandler handler = new SubCategoryResponseHandler(new WeakReference<SubCategoryActivity>(SubCategoryActivity.this));
				// The handler keeps the group's display name, not the emptied request value, so
				// the reply can be matched to the current selection.
				handler.setCategoryName(selectedCategory.name);
				app.siteApi.fetchTagSites(categoryName, subCategoryName,handler);
			}
		}
	}
	
	/**
	 * Tags for a group other than the one now selected are ignored, so a late reply after the user
	 * has moved on is dropped. The list needs at least two entries: index 0 is the tag-label entry
	 * and index 1 the "all" entry inserted by the handler, and index 1 becomes the selected tag.
	 */
	private void onSubCategoriesLoaded(List<SiteItem> subCategories,String categoryName){
		if(selectedCategory.name.equals(categoryName)){
			selectedCategory.sites = subCategories;
			List<String> tagNames = new ArrayList<String>();
			for(int i=0;i<subCategories.size();i++){
				tagNames.add(subCategories.get(i).name);
			}
			tabContainer.setKeywords(tagNames.toArray(new String[tagNames.size()]));
			selectedSubCategory = subCategories.get(1);
			loadSites();
			updateCategoryState(false,true);
		}
	}
	
	/**
	 * 加载标签下的网站 
	 */
	final void loadSites(){
		// The key uses display names, not the emptied request values, so the "all" tags of
		// different groups get separate entries.
		Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<String, String>(selectedCategory.name, selectedSubCategory.name);
		List<Site> sites = siteCache.get(entry);
		// The offset is the number of cached rows; with 40 cached rows the request starts at row
		// 40. Zero means a first page, which is marked as pending so that refreshSiteList does not
		// send the same request again.
		int offset = sites!=null?sites.size():0;
		if(offset == 0){
			pendingFirstPage = entry;
		}
		SiteResponseHandler handler = new SiteResponseHandler(new WeakReference<SubCategoryActivity>(SubCategoryActivity.this));
		String subCategoryName = selectedSubCategory.name;
		if(subCategoryName.equals(getString(R.string.category_all))){
			subCategoryName = "";
		}
		// This local shadows the field. The call below sends this.categoryName as the top-level
		// category and this local as the group.
		String categoryName = selectedCategory.name;
		if(categoryName.equals(getString(R.string.category_all))){
			categoryName = "";
		}
		// The handler gets display names because onSitesLoaded compares them with the current
		// selection and uses them as the cache key.
		handler.setSubCategoryName(selectedSubCategory.name);
		handler.setCategoryName(selectedCategory.name);
		// tagLoading is set here without touching the loading views; refreshSiteList shows those
		// separately.
		this.tagLoading = true;
		app.siteApi.findCategorySites(this.categoryName,categoryName,subCategoryName,offset ,handler);
		
	}
	
	/**
	 * The pending mark is cleared for whichever pair answered, even after the user has moved on.
	 * The rows are applied only if that pair is still selected. New rows extend the cached list,
	 * and an empty or absent cache entry is replaced by the new list.
	 */
	private void onSitesLoaded(List<Site> sites,String subCategoryName,String categoryName){
		if(new AbstractMap.SimpleEntry<String, String>(categoryName, subCategoryName).equals(pendingFirstPage)){
			pendingFirstPage = null;
		}
		if(selectedCategory != null && selectedSubCategory != null){
		if(selectedSubCategory.name.equals(subCategoryName) && selectedCategory.name.equals(categoryName)){
			if(sites != null){
				Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<String, String>(selectedCategory.name, selectedSubCategory.name);
				List<Site> allSites = siteCache.get(entry);
				if(allSites !=null && !allSites.isEmpty()){
					allSites.addAll(sites);
				}else{
					siteCache.put(entry, sites);
					allSites = siteCache.get(entry);
				}
				siteAdapter.setSites(allSites);
				// A page with fewer than 20 rows is taken as the last one, and a placeholder site
				// with id "no_more" is appended after the rows for the adapter; a 13-row page, for
				// example, gets the marker.
				if(sites.isEmpty()||sites.size()<20){
					List<Site> noMoreSites = new ArrayList<Site>();
					Site noMoreSite = new Site();
					noMoreSite._id = "no_more";
					noMoreSites.add(noMoreSite);
					siteAdapter.appendSites(noMoreSites);
				}
				siteAdapter.notifyDataSetChanged();
				// The site list is made visible only after the adapter has been notified, so it
				// never appears with stale rows.
				this.siteList.setVisibility(View.VISIBLE);
				updateTitle();
				updateTagState(false, true);
			}
		}
	}
	}
	
	
	/**
	 * 刷新网站列表
	 */
	private void refreshSiteList(boolean goTop){
		if(selectedCategory!=null && selectedSubCategory!=null){
			Map.Entry<String, String> entry = new AbstractMap.SimpleEntry<String, String>(selectedCategory.name, selectedSubCategory.name);
			List<Site> sites = siteCache.get(entry);
			// A cache hit is shown at once. Otherwise the loading state is shown and the first
			// page is requested unless that request is already outstanding.
			if(sites != null && !sites.isEmpty()){
				siteAdapter.setSites(sites);
				// Here the size is the whole cached total, so a tag with fewer than 20 rows in all
				// gets the no_more marker again each time it is shown.
				if(sites.size()<20){
					List<Site> noMoreSites = new ArrayList<Site>();
					Site noMoreSite = new Site();
					noMoreSite._id = "no_more";
					noMoreSites.add(noMoreSite);
					siteAdapter.appendSites(noMoreSites);
				}
				siteList.setVisibility(View.VISIBLE);
				siteAdapter.notifyDataSetChanged();
				updateTagState(false, true);
			}else{
				updateTagState(true, true);
				siteList.setVisibility(View.GONE);
				if(!entry.equals(pendingFirstPage)){
					loadSites();
				}
			}
			// Cancels any touch gesture in progress so that a scroll or press started on the old
			// rows does not continue on the new ones.
			long now = SystemClock.uptimeMillis();
			MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
			siteList.dispatchTouchEvent(cancelEvent);
			if(goTop){
				siteList.setSelection(0);
			}
			updateTitle();
		}
	}
	
	/**
	 * Loads a group's tags and builds the list the tag row shows. After parsing, "all" is inserted
	 * at index 0 and then the tag-label entry at index 0, which pushes "all" to index 1.
	 * makeKeywordView and onClickKeyword both depend on this order.
	 */
	private static class SubCategoryResponseHandler extends AsyncHttpResponseHandler{

		private WeakReference<SubCategoryActivity> activityRef;
		/** 正在加载的子分类所属的分类 */
		private String categoryName = "";
		
		public SubCategoryResponseHandler(WeakReference<SubCategoryActivity> activityRef){
			this.activityRef = activityRef;
		}
		
		public void  setCategoryName(String categoryName){
			this.categoryName= categoryName;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The body is decoded with the platform default charset.
			String jsonData = new String(responseBody);
			List<SiteItem> subCategories = MatrixApplication.instance.siteParser.parseFilterCounts(jsonData);
			SiteItem lastSubCategory = new SiteItem();
			lastSubCategory.name = MatrixApplication.instance.getString(R.string.category_all);
			subCategories.add(0,lastSubCategory);
			SiteItem tagSubCategory = new SiteItem();
			tagSubCategory.name = MatrixApplication.instance.getString(R.string.tag_name);
			subCategories.add(0, tagSubCategory);
			SubCategoryActivity activity  = activityRef.get();
			if(activity != null){
			activity.onSubCategoriesLoaded(subCategories,categoryName);
			}
		}
		
		 @Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			    SubCategoryActivity activity = activityRef.get();
				if(activity != null){
					activity.handleCategoryError(statusCode, headers, responseBody, error);
				}
			 
		 }
	}
	/**
	 * Adapter for the left-hand group list. selectedIndex marks the highlighted row and starts at
	 * the first, "all", group. Each row's click goes to CategoryItemClickListener, which is given
	 * the adapter, the group and its position.
	 */
	class CategoryAdapter extends BaseAdapter{
		final SubCategoryActivity activity = SubCategoryActivity.this;
		private List<SiteGroup> categories = new ArrayList<SiteGroup>();
		int selectedIndex = 0;
		private MatrixApplication app = MatrixApplication.instance;
		public CategoryAdapter(){
			
		}
		public void setCategories(List<SiteGroup> categories){
			// A null list keeps the previous one, so getCount never sees null.
			if(categories !=null){
				this.categories = categories;
			}
		}
		
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCategoryView(position, convertView);
		}
		
		private View getCategoryView(int position,View v){
			if(categories == null){
				return null;
			}
			// Positions past the end give no view instead of throwing.
			if(position>=categories.size()){
				return null;
			}
			// A recycled row view is reused; only its text, colour and listener are reset below.
			if(v == null){
				v = LayoutInflater.from(SubCategoryActivity.this).inflate(R.layout.discovery_subcategory_list_item, null);
			}
			SiteGroup category = categories.get(position);
			TextView textView = (TextView)v.findViewById(R.id.category_name);
			textView.setText(category.name);
			if(position == selectedIndex){
				textView.setTextColor(app.getThemeColor(R.attr.theme_text_color));
			}else{
				textView.setTextColor(app.getThemeColor(R.attr.normal_text_color));
			}
			//为分类项设置点击监听器
			v.setOnClickListener(new CategoryItemClickListener(this, category, position));
			return v;
		}
	}
	
	/**
	 * Carries the display names of the group and tag so that onSitesLoaded can match the reply to
	 * the selection and to the cache key.
	 */
	private static class SiteResponseHandler extends AsyncHttpResponseHandler{
		private String subCategoryName = "";
		 private String categoryName = "";
		private WeakReference<SubCategoryActivity> activityRef;

		public SiteResponseHandler(WeakReference<SubCategoryActivity> activityRef){
			this.activityRef = activityRef;
		}

		public void setSubCategoryName(String subCategoryName){
			this.subCategoryName = subCategoryName;
		}

		 public void setCategoryName(String categoryName){
			 this.categoryName = categoryName;
		 }
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// A null body produces no callback, so the loading state and pending mark stay as they
			// were.
			if(responseBody != null){
				String jsonData = new String(responseBody);
				List<Site> sites = MatrixApplication.instance.siteParser.parseSites(5, "normal_site", jsonData);
				SubCategoryActivity activity = activityRef.get();
				if(activity != null){
					activity.onSitesLoaded(sites,subCategoryName,categoryName);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// The failure clears the pending mark and shows the site-area error state.
			SubCategoryActivity activity = activityRef.get();
			if(activity != null){
				activity.handleTagError(statusCode, headers, responseBody, error);
			}
		}
		
	}
	
	/**
	 * Parses the groups and prepends an "all" group whose count is the sum of the others, skipping
	 * null entries; counts of 3, 5 and 7 give 15.
	 */
	private static class CategoryResponseHandler extends AsyncHttpResponseHandler{
		private WeakReference<SubCategoryActivity> activityRef;
		
		public CategoryResponseHandler(WeakReference<SubCategoryActivity> activityRef){
			this.activityRef = activityRef;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(responseBody != null){
				String jsonData = new String(responseBody);
				List<SiteGroup> categories = MatrixApplication.instance.siteParser.parseTagCounts(jsonData);
				SiteGroup allCategory = new SiteGroup();
				allCategory.name = MatrixApplication.instance.getString(R.string.category_all);
				//计算所有分类下的网站的个数
				for(int i=0;i<categories.size();i++){
					SiteGroup category = categories.get(i);
					if(category != null){
						allCategory.count +=category.count;
					}
				}
				// "all" is inserted only after the sum is taken, so its own count is not included
				// in the total.
				categories.add(0,allCategory);
				SubCategoryActivity activity = activityRef.get();
				if(activity != null){
					activity.onCategoriesLoaded(categories);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			SubCategoryActivity activity = activityRef.get();
			if(activity != null){
				activity.handleCategoryError(statusCode, headers, responseBody, error);
			}
		}
	}

	@Override
	public TextView makeKeywordView(int index) {
		ColorTextView tagView = (ColorTextView)LayoutInflater.from(SubCategoryActivity.this).inflate(R.layout.tag_item, null);
		LinearLineWrapLayout.LayoutParams tagLayoutParams = new LinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tagLayoutParams.leftMargin = 6;
		tagLayoutParams.rightMargin = 6;
		tagLayoutParams.topMargin = 3;
		tagLayoutParams.bottomMargin = 3;
		tagView.setLayoutParams(tagLayoutParams);
		// Without a loaded tag list the view is returned unstyled and is not stored.
		if(selectedCategory != null && selectedCategory.sites != null){
			SiteItem item = selectedCategory.sites.get(index);
			if(index == 1){
				tagView.setBackgroundAttr(getTheme(), R.attr.sub_category_selected);
				tagView.setTextColorAttr(getTheme(), R.attr.white);
				selectedSubCategory = item;
			}else{
				tagView.setBackgroundAttr(getTheme(), R.attr.transparent);
				tagView.setTextColorAttr(getTheme(), R.attr.normal_text_color);
			}
			tagViews.put(item.name, tagView);
		}
		return tagView;
	}

	@Override
	public void onClickKeyword(int index) {
		if(index!=0 && selectedCategory != null && selectedCategory.sites != null){
			SiteItem subCategory = selectedCategory.sites.get(index);
			if(subCategory != null){
				ColorTextView subCategoryView = tagViews.get(subCategory.name);
				updateTagState(false, true);
				if(subCategoryView != null){
					if(selectedSubCategory != null){
						ColorTextView lastSelectedSubCategoryView = tagViews.get(selectedSubCategory.name);
						if(lastSelectedSubCategoryView !=null)	{
							lastSelectedSubCategoryView.setBackgroundAttr(getTheme(), R.attr.transparent);
							lastSelectedSubCategoryView.setTextColorAttr(getTheme(), R.attr.normal_text_color);
						}
					}
					subCategoryView.setBackgroundAttr(getTheme(), R.attr.sub_category_selected);
					subCategoryView.setTextColorAttr(getTheme(), R.attr.white);
				}
				// The selection changes even when the clicked tag has no stored view, so data
				// still loads without the highlight.
				selectedSubCategory = subCategory;
				refreshSiteList(true);
			}
		}
		
	}
	
}
