package com.hl.matrix.core.parser;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser {

	private MatrixApplication app;

	public GroupParser(MatrixApplication app) {
		this.app = app;
	}

	public void parseGroups(String json) {
		try {
			JSONArray array = new JSONArray(json);
			parseGroups(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void parseGroups(JSONArray array) {
		try {
			List<GroupItem> groups = new ArrayList<GroupItem>();
			Map<String, List<Subscribe>> subscribeMap = new HashMap<String, List<Subscribe>>();
			int size = array.length();
			String uid = app.accountManager.getUserId();
			for (int i = 0; i < size; i++) {
				JSONObject groupJson = array.getJSONObject(i);
				GroupItem group = new GroupItem();
				group.ownUserID = uid;
				if (groupJson.has("_id")) {
					group._id = groupJson.getString("_id");
				}
				if (groupJson.has("title")) {
					group.title = groupJson.getString("title");
				}
				if (groupJson.has("stackType")) {
					group.stackType = groupJson.getString("stackType");
				}

				if (groupJson.has("isPublic")) {
					group.isPublic = groupJson.getBoolean("isPublic");
				}

				groups.add(group);
				if (groupJson.has("subscribes")) {
					JSONArray subArray = groupJson.getJSONArray("subscribes");
					int subSize = subArray.length();

					for (int j = 0; j < subSize; j++) {
						JSONObject subJson = subArray.getJSONObject(j);

						Subscribe sub = new Subscribe();
						sub.ownUserID = uid;
						sub.groupID = group._id;

						if (subJson.has("_id")) {
							sub._id = subJson.getString("_id");
						}
						if (subJson.has("title")) {
							sub.title = subJson.getString("title");
						}
						if (subJson.has("isSpecial")) {
							sub.isSpecial = subJson.getBoolean("isSpecial");
						}

						if (subJson.has("isIgnored")) {
							sub.isIgnored = subJson.getBoolean("isIgnored");
						}

						if (subJson.has("readAllAt")) {
							sub.readAllAt = subJson.getString("readAllAt");
						}

						if (subJson.has("unReadCount")) {
							sub.unReadCount = subJson.getInt("unReadCount");
						} else {
							// keep the unread count already known for this subscribe
							Subscribe temp = app.subscribeManager.findItemById(sub._id);
							if (temp != null) {
								sub.unReadCount = temp.unReadCount;
							}
						}

						if (subJson.has("site")) {
							JSONObject siteJson = subJson.getJSONObject("site");
							sub.site = app.siteParser.parseSiteJson(siteJson);
							sub.siteID = sub.site._id;
						}

						if (!subscribeMap.containsKey(group._id)) {
							subscribeMap.put(group._id, new ArrayList<Subscribe>());
						}
						subscribeMap.get(group._id).add(sub);
					}

				}

			}
			
			app.subscribeManager.setGroups(groups);
			app.subscribeManager.setItemsByGroup(subscribeMap);

			app.dbHelper.saveGroupItems(groups, true);
			app.dbHelper.saveSubscriptions(subscribeMap, app.accountManager.getUserId(), true);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void updateUnreadCounts(String json) {
		try {
			JSONArray array = new JSONArray(json);

			for (int i = 0; i < array.length(); i++) {
				JSONObject subJson = array.getJSONObject(i);

				String subID = subJson.getString("_id");
				Subscribe temp = app.subscribeManager.findItemById(subID);
				if (temp != null) {
					temp.unReadCount = subJson.getInt("unReadCount");
				}
			}
			app.dbHelper.saveSubscriptions(app.subscribeManager.getItemsByGroup(), app.accountManager.getUserId(), false);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public Subscribe parseSubscribe(String json, GroupItem group) {
		Subscribe sub = null;
		try {
			JSONObject object = new JSONObject(json);
			sub = new Subscribe();
			String uid = app.accountManager.getUserId();
			sub.ownUserID = uid;
			sub.groupID = group._id;

			if (object.has("subscribe")) {
				JSONObject subJson = object.getJSONObject("subscribe");
				if (subJson.has("_id")) {
					sub._id = subJson.getString("_id");
				}
				if (subJson.has("readAllAt")) {
					sub.readAllAt = subJson.getString("readAllAt");
				}

				JSONObject siteJson = subJson.getJSONObject("site");
				if (siteJson.has("_id")) {
					sub.site._id = siteJson.getString("_id");
				}
				if (siteJson.has("url")) {
					sub.site.url = siteJson.getString("url");
				}
				if (siteJson.has("title")) {
					sub.site.title = siteJson.getString("title");
				}
				if (siteJson.has("showType")) {
					sub.site.kind = siteJson.getString("showType");
				}
				if (siteJson.has("favicon")) {
					sub.site.favicon = siteJson.getString("favicon");
				}
				if (siteJson.has("usersCount")) {
					sub.site.usersCount = siteJson.getLong("usersCount");
				}
				if (siteJson.has("avatar")) {
					sub.site.avatar = siteJson.getString("avatar");
				}

			}
			List<GroupItem> groups = app.subscribeManager.getGroups();
			
			if (!groups.contains(group)) {
				groups.add(group);
				app.dbHelper.saveGroupItems(Collections.singletonList(group), false);
			}

			Map<String, List<Subscribe>> subscribeMap = app.subscribeManager.getItemsByGroup();
			if (subscribeMap.containsKey(group._id)) {
				subscribeMap.get(group._id).add(sub);
			} else {
				List<Subscribe> lists = new ArrayList<Subscribe>();
				lists.add(sub);
				subscribeMap.put(group._id, lists);
			}
			
			app.dbHelper.saveSubscription(sub, uid);

		} catch (JSONException e) {
			e.printStackTrace();
			sub = null;
		}

		return sub;
	}
	
	public GroupItem parseGroupItem(String json) {
		GroupItem group = null;
		
		try {
			JSONObject groupJson = new JSONObject(json);
			group = new GroupItem();
			
			if (groupJson.has("_id")) {
				group._id = groupJson.getString("_id");
			}
			if (groupJson.has("title")) {
				group.title = groupJson.getString("title");
			}
			
			app.subscribeManager.addGroup(group);
		} catch (JSONException e) {
			e.printStackTrace();
			group = null;
		}
		
		return group;
	}

}
