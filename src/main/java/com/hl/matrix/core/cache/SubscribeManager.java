package com.hl.matrix.core.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.hl.matrix.R;
import com.hl.matrix.api.DownloadChild;
import com.hl.matrix.api.DownloadItem;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.model.UserInfoRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the current user's groups in display order, the subscriptions keyed by group id, the read
 * times, and the shortcut id sets. The shortcut sets are stored in the "short_cut" preferences
 * file.
 */
public class SubscribeManager {
	private MatrixApplication app;
	private List<GroupItem> groups = new ArrayList<GroupItem>();
	private Map<String, List<Subscribe>> itemsByGroup = new HashMap<String, List<Subscribe>>();
	
	private Map<String, String> readTimes = new HashMap<String, String>();
	
	private Set<String> subscribeShortcuts = new HashSet<String>();
	private Set<String> groupShortcuts = new HashSet<String>();

	/** True while a subscribe-list request (UserApi.getSubscribes) is in flight. */
	private volatile boolean syncing = false;
	
	public SubscribeManager(MatrixApplication application) {
		this.app = application;
	}
	
	/**
	 * Replaces the in-memory read times and both shortcut sets with their persisted values.
	 */
	public void load(){
		readTimes = app.settings.getMarkAllReadSubscribeIds();
		loadSubscribeShortcuts();
		loadGroupShortcuts();
	}
	
	public boolean isSyncing() {
		return syncing;
	}

	public void setSyncing(boolean syncing) {
		this.syncing = syncing;
	}

	public void clearReadTimes(){
		readTimes.clear();
	}
	
	/**
	 * Linear scan of every group. HashMap order is unspecified, so if the same id appears in two
	 * groups, which match is returned is not defined. Returns null when there is no match.
	 */
	public synchronized Subscribe findItemById(String itemId) {
		Subscribe result = null;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe item = items.get(i);
				if (item._id.equals(itemId)) {
					result = item;
					break;
				}
			}
			if (result != null) {
				break;
			}
		}

		return result;
	}
	
	/**
	 * Matches on the item's site id, not on the subscription's own id.
	 */
	public synchronized Subscribe findItemByArticleId(String itemId) {
		Subscribe result = null;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe item = items.get(i);
				if (item.site._id.equals(itemId)) {
					result = item;
					break;
				}
			}
			if (result != null) {
				break;
			}
		}

		return result;
	}
	
	public synchronized Subscribe findItemByUrl(String itemUrl) {
		Subscribe result = null;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe item = items.get(i);
				// itemUrl must be non-null. A stored site with a null url simply does not match.
				if (itemUrl.equals(item.site.url)) {
					result = item;
					break;
				}
			}
			if (result != null) {
				break;
			}
		}

		return result;
	}
	
	public synchronized Subscribe findItemBySummary(NewsSummary news) {
		Subscribe result = null;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe item = items.get(i);
				if (news.siteUrl.equals(item.site.url)) {
					result = item;
					break;
				}
			}
			if (result != null) {
				break;
			}
		}

		return result;
	}
	
	public synchronized void setGroups(List<GroupItem> groups) {
		this.groups = groups;
	}

	public synchronized List<GroupItem> getGroups() {
		return groups;
	}

	public synchronized GroupItem getGroupById(String id) {
		GroupItem group = null;
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem g = groups.get(i);
			if (g._id.equals(id)) {
				group = g;
				break;
			}
		}
		return group;
	}
	
	public synchronized GroupItem getGroupByTitle(String title) {
		GroupItem group = null;
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem g = groups.get(i);
			if (g.title.equals(title)) {
				group = g;
				break;
			}
		}
		return group;
	}

	public synchronized void addToGroup(String groupId, GroupItem groupItem) {
		// groupId must name an existing group, because a null from getGroupById is dereferenced
		// here.
		GroupItem group = getGroupById(groupId);
		group.copyGroupFrom(groupItem);
	}
	
	/**
	 * Lists all group entries (type 2) first, then all channel entries (type 3) in the same group
	 * order. Example: groups A{x,y} and B{z} give A, B, x, y, z.
	 */
	public synchronized List<UserInfoRequest> buildNavigationList() {
		List<GroupItem> groups = this.groups;

		List<UserInfoRequest> results = new ArrayList<UserInfoRequest>();
		List<UserInfoRequest> items = new ArrayList<UserInfoRequest>();
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem gi = groups.get(i);
			UserInfoRequest group = new UserInfoRequest();
			group.text = gi.title;
			group.label = gi._id;
			// group entry
			group.requestType = 2;
			results.add(group);

			List<Subscribe> siteItems = itemsByGroup.get(gi._id);
			if (siteItems != null) {
				for (int j = 0; j < siteItems.size(); ++j) {
					Subscribe site = siteItems.get(j);
					if (site != null) {
						UserInfoRequest channel = new UserInfoRequest();
						channel.text = site.site.title;
						channel.label = site._id;
						// channel entry
						channel.requestType = 3;
						items.add(channel);
					}
				}
			}
		}
		if (items != null) {
			results.addAll(items);
		}

		return results;
	}
	
	/**
	 * Returns the live map, so callers that change it change this manager's state.
	 */
	public synchronized Map<String, List<Subscribe>> getItemsByGroup(){
		return this.itemsByGroup;
	}
	
	public synchronized void setItemsByGroup(Map<String, List<Subscribe>> items) {
		this.itemsByGroup = items;
	}

	/**
	 * With includeSpecial the raw list is copied, including any null entries. Without it, null and
	 * ignored items are dropped.
	 */
	public synchronized List<Subscribe> getItemsInGroup(String groupId, boolean includeSpecial) {
		List<Subscribe> items = new ArrayList<Subscribe>();
		List<Subscribe> list = itemsByGroup.get(groupId);
		if (list != null) {
			if (includeSpecial){
				items.addAll(list);
			} else {
				for (int i = 0; i < list.size(); ++i){
					Subscribe item = list.get(i);
					if (item != null) {
						if (includeSpecial || !item.isIgnored) {
							items.add(item);
						}
					}
				}
			}
		}

		return items;
	}
	
	public synchronized void removeReadTimes(Set<String> urls){
		for (String url : urls){	
			readTimes.remove(url);
		}
		app.settings.setMarkAllReadSubscribeIds(readTimes);
	}

	/**
	 * Only groups present in the groups list are visited, in their order. Items filed under any
	 * other group id are left out.
	 */
	public synchronized List<Subscribe> getAllItems(boolean includeSpecial) {
		List<Subscribe> items = new ArrayList<Subscribe>();
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem group = groups.get(i);
			List<Subscribe> list = itemsByGroup.get(group._id);
			
			if (list != null) {
				if (includeSpecial){
					items.addAll(list);
				} else {
					for (int j = 0; j < list.size(); ++j){
						Subscribe item = list.get(j);
						if (item != null) {
							if (includeSpecial || !item.isIgnored) {
								items.add(item);
							}
						}
					}
				}
			}
		}

		return items;
	}
	
	/**
	 * Sums unReadCount and returns "" when the total is 0 or less. Callers test isEmpty() to mean
	 * "has unread". Example: counts 3, 0, 4 give "7".
	 */
	public synchronized String countUnreadText(List<Subscribe> list){
		int count = 0;
		if (list != null){
			for (int i = 0 ; i < list.size(); i++){
				Subscribe index = list.get(i);
				if (index != null){
					count += index.unReadCount;
				}
			}
		}
		return count > 0 ? Integer.toString(count) : "";
	}

	public synchronized boolean hasManyUnread(List<Subscribe> list) {
		int count = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Subscribe index = list.get(i);
				if (index != null) {
					count += index.unReadCount;
				}
			}
		}
		// The threshold is a combined total of 100 unread across the list.
		return count >= 100;
	}
	
	
	public synchronized void putReadTimes(Map<String, String> newTimes){
		readTimes.putAll(newTimes);
		// The whole merged map is written back to settings on every call.
		app.settings.setMarkAllReadSubscribeIds(readTimes);
	}
	
	/**
	 * Returns true when the map is empty or every list in it is empty.
	 */
	public synchronized boolean hasNoItems(){
		boolean has = true;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			if (!items.isEmpty()){
				has = false;
				break;
			}
		}
		return has;
	}

	public synchronized List<Subscribe> getSpecialItems() {
		List<Subscribe> items = new ArrayList<Subscribe>();
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem group = groups.get(i);
			List<Subscribe> list = itemsByGroup.get(group._id);
			if (list != null) {
				for (int j = 0; j < list.size(); ++j) {
					Subscribe item = list.get(j);
					// Entries are dereferenced without a null check, so these lists must not
					// contain null.
					if (item.isSpecial) {
						items.add(item);
					}
				}
			}
		}

		return items;
	}

	/**
	 * Returns the first group after currentGroup that has unread, non-ignored items. If none is
	 * found, it wraps from the start up to and including currentGroup. Example: for [A,B,C] with
	 * current B, it checks C, then A, then B. An unknown id scans every group once. Returns null
	 * when nothing is unread.
	 */
	public synchronized GroupItem findNextGroup(String currentGroup) {
		GroupItem found = null;

		int i = 0;
		for (i = 0; i < groups.size(); ++i) {
			GroupItem gi = groups.get(i);
			if (gi._id.equals(currentGroup)) {
				break;
			}
		}
		if (i >= groups.size()) {
			i = -1;
		}

		int k = -1;
		int j = 0;
		for (j = i + 1; j < groups.size(); ++j) {
			GroupItem gi = groups.get(j);
			String unreadCount = countUnreadText(getItemsInGroup(gi._id, false));
			if (!unreadCount.isEmpty()) {
				found = gi;
				break;
			}
		}
		if (found == null) {
			// wrap around, up to and including the current group
			for (k = 0; k <= i; ++k) {
				GroupItem gi = groups.get(k);
				String unreadCount = countUnreadText(getItemsInGroup(gi._id, false));
				if (!unreadCount.isEmpty()) {
					found = gi;
					break;
				}
			}
		}

		return found;
	}

	/**
	 * Walks all items, including ignored ones, looking for the next one with unread after
	 * currentItem, then wraps to the start. The current item itself is never returned. Example:
	 * for [a,b,c] with current b, it checks c, then a. An unknown currentItem returns null.
	 */
	public synchronized Subscribe findNextItem(String currentItem) {
		Subscribe found = null;
		List<Subscribe> allItems = getAllItems(true);
		int index = -1;
		int j = 0;
		
		for (j = 0; j < allItems.size(); ++j) {
			Subscribe gi = allItems.get(j);
			if (gi != null && gi._id.equals(currentItem)) {
				index = j;
				break;
			}
		}
		if(index >= 0){
			for (j = index + 1; j < allItems.size(); ++j) {
				List<Subscribe> items = new ArrayList<Subscribe>();
				Subscribe gi = allItems.get(j);
				items.add(gi);
				String unreadCount = countUnreadText(items);
				if (!unreadCount.isEmpty()) {
					found = gi;
					break;
				}
			}
			if (found == null) {
				for (j = 0; j < index; ++j) {
					List<Subscribe> items = new ArrayList<Subscribe>();
					Subscribe gi = allItems.get(j);
					items.add(gi);
					String unreadCount = countUnreadText(items);
					if (!unreadCount.isEmpty()) {
						found = gi;
						break;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Groups with no items are left out of the tree. Children keep the order of their group's
	 * list.
	 */
	public synchronized List<DownloadItem> buildGroupTree() {
		List<DownloadItem> groupTree = new ArrayList<DownloadItem>();
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem gi = groups.get(i);
			DownloadItem group = new DownloadItem();
			group.id = gi._id;
			group.title = gi.title;

			List<Subscribe> groupItems = itemsByGroup.get(gi._id);
			if (groupItems != null && !groupItems.isEmpty()) {
				groupTree.add(group);
			} else {
				continue;
			}

			for (int j = 0; j < groupItems.size(); ++j) {
				Subscribe site = groupItems.get(j);
				DownloadChild child = new DownloadChild();
				child.title = site.site.title;
				child.siteId = site.site._id;
				child.subscribeId = site._id;
				group.children.add(child);
			}
		}

		return groupTree;
	}
	
	public synchronized boolean containsItemId(String siteId) {
		boolean contains = false;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe site = items.get(i);
				if (site.site._id.equals(siteId)) {
					contains = true;
					break;
				}
			}

			if (contains) {
				break;
			}
		}

		return contains;
	}
	
	public synchronized boolean containsItemUrl(String siteUrl) {
		boolean contains = false;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe site = items.get(i);
				if (siteUrl.contains(site.site.url)) {
					contains = true;
					break;
				}
			}

			if (contains) {
				break;
			}
		}
		return contains;
	}
	
	/**
	 * For each known subscription id, this zeroes the unread count and sets readAllAt only when
	 * the time is non-empty. It also collects the item by group along with its cached summaries.
	 * Unknown ids are skipped here but still merged into the saved read times. The parameter shadows the
	 * readTimes field, which this method leaves untouched.
	 */
	public synchronized void markRead(Map<String, String> readTimes) {
		Map<String, List<Subscribe>> list = new HashMap<String, List<Subscribe>>();
		Map<String, NewsSummary> summaries = new HashMap<String, NewsSummary>();
		for (Map.Entry<String, String> entry : readTimes.entrySet()) {
			String subscribeId = entry.getKey();
			Subscribe item = findItemById(subscribeId);
			
			String readTime = entry.getValue();
			if (item != null) {
				if (!readTime.isEmpty()) {
					item.readAllAt = readTime;
				}
				item.unReadCount = 0;

				if (!list.containsKey(item.groupID)) {
					List<Subscribe> siteItems = new ArrayList<Subscribe>();
					list.put(item.groupID, siteItems);
				}
				List<Subscribe> siteItems = list.get(item.groupID);
				siteItems.add(item);
				
				Map<String, NewsSummary> summs = app.newsCache.markGroupRead(item);
				if (summs != null) {
					summaries.putAll(summs);
				}
			}
		}
		
		putReadTimes(readTimes);
		
		SaveCacheTask task = new SaveCacheTask();
		task.setSummaries(summaries);
		task.setGroupedItems(list);
		// Uses the thread-pool executor so the save does not queue behind other AsyncTasks on the
		// default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[][] {});
	}
	
	public void flushReadTimes(){
		// Saving must come before clearing, or an empty map would be written.
		app.settings.setMarkAllReadSubscribeIds(readTimes);
		readTimes.clear();
	}
	
	public synchronized void addGroup(GroupItem g){
		groups.add(g);
		g.ownUserID = app.accountManager.getUserId();
		app.dbHelper.saveGroupItems(Collections.singletonList(g), false);
	}
	
	public synchronized void removeGroup(String id){
		for (int i = 0; i < groups.size(); ++i) {
			GroupItem gi = groups.get(i);
			if (gi._id.equals(id)) {
				groups.remove(i);
				break;
			}
		}
		// The store delete runs even when the id was not in the in-memory list.
		app.dbHelper.deleteGroupItem(id, app.accountManager.getUserId());
	}
	
	public synchronized void moveItem(String itemId, String fromGroup, String toGroup){
		Subscribe found = findItemById(itemId);
		// The item must exist. groupID is changed even when fromGroup has no list, and in that
		// case nothing is moved or saved.
		found.groupID = toGroup;
		
		List<Subscribe> items = itemsByGroup.get(fromGroup);
		if (items != null){
			items.remove(found);
			List<Subscribe> toItems = itemsByGroup.get(toGroup);
			if (toItems == null) {
				toItems = new ArrayList<Subscribe>();
				itemsByGroup.put(toGroup, toItems);
			}
			toItems.add(found);
			
			app.dbHelper.saveSubscription(found, app.accountManager.getUserId());
		}
		
	}
	
	public void addSubscribeShortcut(String id){
		subscribeShortcuts.add(id);
		saveSubscribeShortcuts();
	}
	
	public void removeSubscribeShortcut(String id){
		subscribeShortcuts.remove(id);
		saveSubscribeShortcuts();
	}
	
	private void saveSubscribeShortcuts(){
		SharedPreferences prefs = app.getSharedPreferences("short_cut", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Removing and committing the key before the put makes the set get written even when it is
		// the same instance that preferences already hold.
		editor.remove("subscribe_short_cut_key");
		editor.commit();
		
		editor.putStringSet("subscribe_short_cut_key", subscribeShortcuts);
		
		editor.commit();
	}
	
	private void loadSubscribeShortcuts(){
		SharedPreferences prefs = app.getSharedPreferences("short_cut", Activity.MODE_PRIVATE);
		
		Set<String> emptySet = new HashSet<String>();
		// Falls back to an empty set when the key was never saved.
		subscribeShortcuts = prefs.getStringSet("subscribe_short_cut_key", emptySet);
	}
	
	public void addGroupShortcut(String id){
		groupShortcuts.add(id);
		saveGroupShortcuts();
	}
	
	public void removeGroupShortcut(String id){
		groupShortcuts.remove(id);
		saveGroupShortcuts();
	}
	
	private void saveGroupShortcuts(){
		SharedPreferences prefs = app.getSharedPreferences("short_cut", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("group_short_cut_key");
		editor.commit();
		editor.putStringSet("group_short_cut_key", groupShortcuts);
		editor.commit();
	}
	
	private void loadGroupShortcuts() {
		Set<String> emptySet = new HashSet<String>();
		SharedPreferences prefs = app.getSharedPreferences("short_cut", Activity.MODE_PRIVATE);
		groupShortcuts = prefs.getStringSet("group_short_cut_key", emptySet);
	}
	
	/**
	 * classType 3 is one subscription. 0 is all non-ignored items, or none when displayType is
	 * "history". 1 is special items. 2 is one group. 4 is the hot-list placeholder. 5 and unknown
	 * types give an empty list. displayType must be non-null for type 0.
	 */
	public synchronized List<Subscribe> getItemsForState(UIDefine.DisplayState state){
		List<Subscribe> items = new ArrayList<Subscribe>();
		if (state != null){
			if (state.classType == 3){
				Subscribe found = findItemById(state.subscribeID);
				if (found != null) {
					items.add(found);
				}
			} else if (state.classType == 0){
				if (!state.displayType.equals("history")) {
					items = getAllItems(false);
				}
			} else if (state.classType == 1) {
				items = getSpecialItems();
			} else if (state.classType == 2) {
				items = getItemsInGroup(state.groupID, false);
			} else if (state.classType == 4) {
				// placeholder subscribe carrying the fixed site id of the hot list
				Subscribe hot = new Subscribe();
				hot.site._id = "ee4e7e63-a1f8-4857-add3-a977c916662f";
				items.add(hot);
			} else if (state.classType == 5) {
				// Do nothing
			}
		}
		return items;
	}
	
	public synchronized String getTitleForState(UIDefine.DisplayState state){
		String title = "";
		if (state != null) {
			if (state.classType == 4) {
				title = app.getString(R.string.hot_recommended);
			} else if (state.classType == 5) {
				title = app.getString(R.string.my_favorite_name);
			} else if (state.classType == 3) {
				Subscribe found = app.subscribeManager.findItemById(state.subscribeID);
				if (found != null) {
					title = found.getDisplayTitle();
				} 
			} else if (state.classType == 0) {
				title = app.getString(R.string.all_site_name);
			} else if (state.classType == 1) {
				title = app.getString(R.string.special_site_name);
			} else if (state.classType == 2) {
				GroupItem group = app.subscribeManager.getGroupById(state.groupID);
				if (group != null) {
					title = group.title;
				} 
			}
		}
		return title;
	}
	
	/**
	 * Only the first subscription whose site id matches is removed. An unknown site id changes
	 * nothing.
	 */
	public synchronized void removeItem(String siteId){
		Subscribe found = null;
		for (Map.Entry<String, List<Subscribe>> entry : itemsByGroup.entrySet()) {
			List<Subscribe> items = entry.getValue();
			for (int i = 0; i < items.size(); ++i) {
				Subscribe site = items.get(i);
				if (site.site._id.equals(siteId)) {
					found = site;
					items.remove(i);
					break;
				}
			}

			if (found != null) {
				break;
			}
		}
		
		if (found != null) {
			List<Subscribe> toDelete = new ArrayList<Subscribe>();
			toDelete.add(found);
			app.dbHelper.deleteSubscriptions(toDelete, app.accountManager.getUserId());
		}
	}

	/**
	 * Writes summaries (only when non-empty) and then the grouped items for the current user, off
	 * the main thread.
	 */
	private class SaveCacheTask extends AsyncTask<byte[], Void, Boolean> {

		Map<String, List<Subscribe>> groupedItems;
		Map<String, NewsSummary> summaries;

		public void setGroupedItems(Map<String, List<Subscribe>> groupedItems) {
			this.groupedItems = groupedItems;
		}

		public void setSummaries(Map<String, NewsSummary> summaries) {
			this.summaries = summaries;
		}

		@Override
		protected Boolean doInBackground(byte[]... params) {
			return saveInBackground(params);
		}

		protected Boolean saveInBackground(byte[]... params) {
			if (summaries != null && !summaries.isEmpty()) {
				app.dbHelper.saveNewsSummaries(summaries, app.accountManager.getUserId());
			}

			if (groupedItems != null) {
				app.dbHelper.saveSubscriptions(groupedItems, app.accountManager.getUserId(), false);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			finishSave(result);
		}

		protected void finishSave(Boolean result) {
			super.onPostExecute(result);
		}
	}
}
