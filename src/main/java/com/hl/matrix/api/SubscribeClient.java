/*
 * Builds small JSON bodies for the user's subscription endpoints and posts them through postJson.
 * Calls that take a raw ResponseHandlerInterface leave both the reply and any local state change
 * to the caller. unsubscribe, updateGroup, moveSubscribe and updateSpecial install their own
 * handlers instead. These change subscribeManager or the database only after success, broadcast
 * the group-change intent where groups changed, and report the result through their callback. A
 * failure always passes through the inherited onRequestFailure before any callback runs.
 */
package com.hl.matrix.api;

import android.content.Intent;

import com.hl.matrix.core.callback.CheckCallback;
import com.hl.matrix.core.callback.SwitchCallback;
import com.hl.matrix.core.callback.ToggleCallback;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.SpecialMenuAction;
import com.hl.matrix.core.model.Subscribe;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subscription and subscribe-group requests. Operations that take a callback also update
 * subscribeManager once the server accepts them; the others leave the reply to the caller's handler.
 */
public class SubscribeClient extends BaseApiClient {

	/**
	 * Endpoint URLs are fixed at construction from baseUrl, and each method posts to exactly one
	 * of them.
	 */
	private final String subscribeUrl = String.format("%s/user/subscribe", baseUrl);
	private final String unsubscribeUrl = String.format("%s/user/unsubscribe", baseUrl);
	private final String addGroupUrl = String.format("%s/user/addGroup", baseUrl);
	private final String removeGroupUrl = String.format("%s/user/removeGroup", baseUrl);
	private final String updateGroupsUrl = String.format("%s/user/updateGroups", baseUrl);
	private final String updateGroupUrl = String.format("%s/user/updateGroup", baseUrl);
	private final String moveSubscribeUrl = String.format("%s/user/moveSubscribe", baseUrl);
	private final String updateSubscribeUrl = String.format("%s/user/updateSubscribe", baseUrl);

	/**
	 * Returns null when encoding fails, and the post then carries a null entity.
	 */
	private HttpEntity buildEntity(JSONObject json) {
		try {
			return new StringEntity(json.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Every request here takes this one path, with the application context, null headers and a
	 * null content type.
	 */
	private void postJson(String url, JSONObject json, ResponseHandlerInterface handler) {
		post(app.getApplicationContext(), url, null, buildEntity(json), null, handler);
	}

	/**
	 * Subscribes site into group. A site from search results may have no _id yet; the server finds
	 * or creates it by url. The reply is the new subscribe.
	 */
	public void subscribeSite(Site site, GroupItem group, ResponseHandlerInterface handler) {
		JSONObject json = new JSONObject();
		try {
			// An empty _id leaves the siteId key out entirely rather than sending an empty string.
			if (!site._id.isEmpty()) {
				json.put("siteId", site._id);
			}
			json.put("url", site.url);
			// An empty title likewise leaves the title key out.
			if (!site.title.isEmpty()) {
				json.put("title", site.title);
			}
			// site.kind is sent as the type field, and groupId picks the target group.
			json.put("type", site.kind);
			json.put("groupId", group._id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(subscribeUrl, json, handler);
	}

	/**
	 * On success the subscription of that site leaves subscribeManager and its group, a group change
	 * is broadcast, then the callback runs.
	 */
	public void unsubscribe(final String siteId, final SwitchCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("siteId", siteId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(unsubscribeUrl, json, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Local removal happens only after the server accepts, so a failed call leaves
				// subscribeManager as it was.
				app.subscribeManager.removeItem(siteId);
				// The broadcast follows the removal, so receivers that read subscribeManager see
				// the new state.
				app.sendBroadcast(new Intent("com.hl.matrix.group.change"));
				if (callback != null) {
					callback.onSwitch(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The failure is reported first, then the callback gets false.
				onRequestFailure(statusCode, headers, responseBody, error);
				if (callback != null) {
					callback.onSwitch(false);
				}
			}
		});
	}

	/**
	 * The reply is the new group, {_id, title}.
	 */
	public void createGroup(String title, ResponseHandlerInterface handler) {
		JSONObject json = new JSONObject();
		try {
			// The reply goes only to handler; this method adds nothing to subscribeManager.
			json.put("title", title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(addGroupUrl, json, handler);
	}

	public void deleteGroup(GroupItem group, ResponseHandlerInterface handler) {
		JSONObject json = new JSONObject();
		try {
			// Only the id is sent, and any local removal is left to handler.
			json.put("_id", group._id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(removeGroupUrl, json, handler);
	}

	/**
	 * Sends the group ids in the given order as the new order of the stackType groups.
	 */
	public void updateGroups(List<GroupItem> groups, String stackType, ResponseHandlerInterface handler) {
		JSONObject json = new JSONObject();
		try {
			JSONArray ids = new JSONArray();
			// An empty list sends an empty groups array.
			for (GroupItem group : groups) {
				ids.put(group._id);
			}
			json.put("stackType", stackType);
			json.put("groups", ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(updateGroupsUrl, json, handler);
	}

	/**
	 * Sets one field of the group. On success group, which carries the new value, is copied into
	 * subscribeManager's group of the same id and a group change is broadcast.
	 */
	public void updateGroup(final GroupItem group, String field, Object value) {
		JSONObject json = new JSONObject();
		try {
			json.put("_id", group._id);
			// field and value go into the body as given, so field must name the server's key. A
			// value JSONObject rejects, such as NaN, throws here and is only printed.
			json.put(field, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(updateGroupUrl, json, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The copy happens only when subscribeManager already has this group id; an
				// unknown group is not added.
				if (app.subscribeManager.getGroupById(group._id) != null) {
					app.subscribeManager.addToGroup(group._id, group);
				}
				// The broadcast is sent on every success, even when no local group matched.
				app.sendBroadcast(new Intent("com.hl.matrix.group.change"));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				onRequestFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * On success the subscription moves between the groups in subscribeManager and a group change
	 * is broadcast. callback may be null.
	 */
	public void moveSubscribe(final Subscribe subscribe, final GroupItem from, final GroupItem to,
			final ToggleCallback callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("_id", subscribe._id);
			// A null from falls back to subscribe.groupID, and the same choice is made again on
			// success, so the server-side move and the local move use the same source group.
			json.put("from", from != null ? from._id : subscribe.groupID);
			json.put("to", to._id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(moveSubscribeUrl, json, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				app.subscribeManager.moveItem(subscribe._id, from != null ? from._id : subscribe.groupID, to._id);
				Intent intent = new Intent();
				intent.setAction("com.hl.matrix.group.change");
				app.sendBroadcast(intent);
				if (callback != null) {
					callback.onToggle(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				onRequestFailure(statusCode, headers, responseBody, error);
				if (callback != null) {
					callback.onToggle(false);
				}
			}
		});
	}

	/**
	 * Marks the subscription special (ADD_SPECIAL_MENU) or not; the flag is set locally once the
	 * server accepts it.
	 */
	public void updateSpecial(final Subscribe subscribe, GroupItem group, SpecialMenuAction action,
			final CheckCallback callback) {
		// Any action other than ADD_SPECIAL_MENU clears the flag.
		final boolean special = action == SpecialMenuAction.ADD_SPECIAL_MENU;
		JSONObject json = new JSONObject();
		try {
			json.put("_id", subscribe._id);
			json.put("isSpecial", special);
		} catch (Exception e) {
			e.printStackTrace();
		}
		postJson(updateSubscribeUrl, json, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The in-memory subscription changes only after success, and is then saved to the
				// database under the current account's user id.
				subscribe.isSpecial = special;
				app.dbHelper.saveSubscription(subscribe, app.accountManager.getUserId());
				if (callback != null) {
					callback.onChecked(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				onRequestFailure(statusCode, headers, responseBody, error);
				if (callback != null) {
					callback.onChecked(false);
				}
			}
		});
	}
}
