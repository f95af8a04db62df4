package com.hl.matrix.core.parser;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

import java.util.ArrayList;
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
			String uid = app.session.getUserId();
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
							Subscribe temp = app.groupStore.getSubscribe(sub._id);
							if (temp != null) {
								sub.unReadCount = temp.unReadCount;
							}
						}

						if (subJson.has("site")) {
							JSONObject siteJson = subJson.getJSONObject("site");
							sub.site = app.siteParser.parseSite(siteJson);
							sub.siteID = sub.site._id;
						}

						if (!subscribeMap.containsKey(group._id)) {
							subscribeMap.put(group._id, new ArrayList<Subscribe>());
						}
						subscribeMap.get(group._id).add(sub);
					}

				}

			}
			
			app.groupStore.setGroups(groups);
			app.groupStore.setSubscribes(subscribeMap);

			app.notifier.notifyGroups(groups, true);
			app.notifier.notifySubscribes(subscribeMap, app.session.getUserId(), true);
			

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
				Subscribe temp = app.groupStore.getSubscribe(subID);
				if (temp != null) {
					temp.unReadCount = subJson.getInt("unReadCount");
				}
			}
			app.notifier.notifySubscribes(app.groupStore.getSubscribeMap(), app.session.getUserId(), false);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public Subscribe parseSubscribe(String json, GroupItem group) {
		Subscribe sub = null;
		try {
			JSONObject object = new JSONObject(json);
			sub = new Subscribe();
			String uid = app.session.getUserId();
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
			List<GroupItem> groups = app.groupStore.getGroups();
			
			if (!groups.contains(group)) {
				groups.add(group);
				app.notifier.notifyGroupAdded(group, uid);
			}

			Map<String, List<Subscribe>> subscribeMap = app.groupStore.getSubscribeMap();
			if (subscribeMap.containsKey(group._id)) {
				subscribeMap.get(group._id).add(sub);
			} else {
				List<Subscribe> lists = new ArrayList<Subscribe>();
				lists.add(sub);
				subscribeMap.put(group._id, lists);
			}
			
			app.notifier.notifySubscribeAdded(sub, uid);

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
			
			app.groupStore.addGroup(group);
		} catch (JSONException e) {
			e.printStackTrace();
			group = null;
		}
		
		return group;
	}

}
