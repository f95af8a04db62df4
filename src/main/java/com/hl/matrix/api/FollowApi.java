package com.hl.matrix.api;

import com.hl.matrix.core.callback.ListCallback;
import com.hl.matrix.core.callback.UiCallbackAdapter;
import com.hl.matrix.core.model.People;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for follow relations, user lookup, user search and interest subscription.
 */
public class FollowApi extends BaseApiClient {

	private final String followerListUrl = String.format("%s/user/follower", baseUrl);
	private final String followeeListUrl = String.format("%s/user/followee", baseUrl);
	private final String followUrl = String.format("%s/user/follow", baseUrl);
	private final String unfollowUrl = String.format("%s/user/unfollow", baseUrl);
	private final String userInfoUrl = String.format("%s/user/info", baseUrl);
	private final String findFollowUrl = String.format("%s/article/findFollow", baseUrl);
	private final String searchUrl = String.format("%s/user/search", baseUrl);
	private final String subscribeInterestUrl = String.format("%s/user/subscribeForInterest", baseUrl);

	/**
	 * Each follower or followee list call asks for at most 1000 entries. skip is passed through
	 * unchanged.
	 */
	private final int pageSize = 1000;

  /**
   * List followees of the follower
   * @param userId the user id
   * @param skip the number of entries to skip
   * @param callback list handler
   */
	public void listFollowees(String userId, int skip, ListCallback callback) {
		RequestParams params = new RequestParams();
		// Queried by follower=userId, so this returns the people this user follows.
		params.put("follower", userId);
		params.put("skip", skip);
		params.put("limit", pageSize);
		get(app.getApplicationContext(), followeeListUrl, null, params,
				listFollowHandler(userId, 0, callback));
	}

  /**
   * List all related followers of followee
   * @param userId the user id
   * @param skip the number of entries to skip
   * @param callback list handler
   */
	public void listFollowers(String userId, int skip, ListCallback callback) {
		RequestParams params = new RequestParams();
		// Queried by followee=userId, so this returns the people who follow this user.
		params.put("followee", userId);
		params.put("skip", skip);
		params.put("limit", pageSize);
		get(app.getApplicationContext(), followerListUrl, null, params,
				listFollowHandler(userId, 1, callback));
	}

  /**
   * Get the handler of list follow api
   * @param groupId the user id of the requested list
   * @param page 0 for followees, 1 for followers
   * @param callback list handler
   * @return list response handler
   */
	private ResponseHandlerInterface listFollowHandler(String groupId, int page, ListCallback callback) {
		// page is 0 for followees and 1 for followers. The handler receives userId and this kind
		// but not skip.
		return new ListResponseHandler(this, groupId, page, callback);
	}

  /**
   * Follow other people
   * @param people the people entity
   * @param callback ui handler
   */
	public void follow(People people, UiCallbackAdapter callback) {
		// Follow and unfollow send the same body. Only the URL and the follow flag given to the
		// handler differ.
		post(app.getApplicationContext(), followUrl, null, buildFollowEntity(people), null, followHandler(true, people, callback));
	}

  /**
   * Unfollow a people which are followed already
   * @param people the people entity
   * @param callback ui handler
   */
	public void unfollow(People people, UiCallbackAdapter callback) {
		post(app.getApplicationContext(), unfollowUrl, null, buildFollowEntity(people), null, followHandler(false, people, callback));
	}

  /**
   * Build the request entity of follow api
   * @param people the followee
   * @return the request entity
   */
	private HttpEntity buildFollowEntity(People people) {
		try {
			JSONObject param = new JSONObject();
			param.put("followee", people.id);
			// Without a charset argument, StringEntity uses Apache HttpCore's default ISO-8859-1,
			// unlike the "utf8" bodies elsewhere.
			return new StringEntity(param.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null when building fails. follow and unfollow pass that null straight to post.
		return null;
	}

  /**
   * Handler of follow or unfollow http response
   * @param follow If current action is follow users
   * @param people People entity
   * @param callback ui handler
   * @return the response handler
   */
	private ResponseHandlerInterface followHandler(boolean follow, People people, UiCallbackAdapter callback) {
		return new FollowResponseHandler(this, follow, people, callback);
	}

  /**
   * Find the follow relations of single target user
   * @param userId The target user id
   * @param skipAt The id to skip to
   * @param beginAt The id to begin at, sent only when not empty
   * @param limit The limit count of followees
   * @param content If need the content of followee user
   * @param callback Get follow response callback
   */
  public void findFollowByUser(String userId, String skipAt, String beginAt, int limit, boolean content, UiCallbackAdapter callback) {
    // Wraps the single id in a one-element list so it goes through the same request as findFollow.
    List<String> followees = new ArrayList<String>();
    followees.add(userId);
    findFollow(followees, skipAt, beginAt, limit, content, callback);
  }

  /**
   * Find the follow relation of multiple user
   * @param followees List of targeted users
   * @param skipAt The id to skip to
   * @param beginAt The id to begin at, sent only when not empty
   * @param limit the limit number of followees
   * @param content If need the content of followee user
   * @param callback Get the follow response callback
   */
  public void findFollow(List<String> followees, String skipAt, String beginAt, int limit, boolean content, UiCallbackAdapter callback) {
    HttpEntity entity = buildFindFollowEntity(followees, skipAt, beginAt, limit, content);
    post(app.getApplicationContext(), findFollowUrl, null, entity, null, findFollowHandler(callback));
  }

	/**
	 * Sends the same request as findFollow, but the caller supplies the raw response handler
	 * instead of a UI callback.
	 */
	public void findFollowWithHandler(List<String> followees, String skipAt, String beginAt, int limit, boolean content, AsyncHttpResponseHandler handler) {
		HttpEntity entity = buildFindFollowEntity(followees, skipAt, beginAt, limit, content);
		post(app.getApplicationContext(), findFollowUrl, null, entity, null, handler);
	}

  /**
   * Build the find follow entity
   * @param followees List of targeted users
   * @param skipAt The id to skip to
   * @param beginAt The id to begin at, sent only when not empty
   * @param limit the limit number of followees
   * @param content If need the content of followee user
   * @return follow request entity
   */
  private HttpEntity buildFindFollowEntity(List<String> followees, String skipAt, String beginAt, int limit, boolean content) {
    JSONObject params = new JSONObject();
    StringEntity entity = null;
    try {
      JSONArray followeesJson = new JSONArray();
      for (String str : followees) {
        followeesJson.put(str);
      }
      // followee is always sent as an array, even for one user. An empty list sends an empty
      // array.
      params.put("followee", followeesJson);
      // skipAt is always sent, even when empty. beginAt is dropped when empty.
      params.put("skipAt", skipAt);
      if (!beginAt.isEmpty()) {
        params.put("beginAt", beginAt);
      }
      params.put("limit", limit);
      params.put("content", content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Encoding has its own try block. A JSON error above still yields a body holding whatever keys
    // were added before it.
    try {
      entity = new StringEntity(params.toString(), "utf8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return entity;
  }

  /**
   * Handle the response of find follow api
   * @param callback Ui callback adapter
   * @return The response handler interface instance
   */
	private ResponseHandlerInterface findFollowHandler(UiCallbackAdapter callback) {
		// The UI callback is wrapped in a BooleanResponseHandler.
		return new BooleanResponseHandler(this, callback);
	}

  /**
   * Get the user information by id
   * @param id The target user id
   * @param callback A callback with ui
   */
	public void getUserInfo(String id, UiCallbackAdapter callback) {
		RequestParams params = new RequestParams();
		// The user is looked up by the _id query parameter.
		params.put("_id", id);
		get(app.getApplicationContext(), userInfoUrl, null, params, userInfoHandler(callback));
	}

  /**
   * The user information response handler
   * @param callback The callback of ui
   * @return The response handler
   */
	private ResponseHandlerInterface userInfoHandler(UiCallbackAdapter callback) {
		return new PeopleResponseHandler(this, callback);
	}

  /**
   * Search users by keyword
   * @param keyword The search keyword
   * @param limit The result limit number
   * @param handler The search handler
   */
  public void searchUsers(String keyword, int limit, AsyncHttpResponseHandler handler) {
    RequestParams params = new RequestParams();
    params.put("keyword", keyword);
    // Only keyword and limit are sent. The caller's handler receives the raw response.
    params.put("limit", limit);
    get(app.getApplicationContext(), searchUrl, null, params, handler);
  }

  /**
   * Subscribe the user to interests
   * @param interests The selected interest names
   */
  public void subscribeInterests(List<String> interests) {
    StringEntity entity = null;
    try {
      JSONObject jsonParam = new JSONObject();
      JSONArray jsonArr = new JSONArray();
      // Interests keep the order given. An empty list sends an empty array.
      for (int i = 0; i < interests.size(); i++) {
        jsonArr.put(interests.get(i));
      }
      jsonParam.put("interests", jsonArr);
      entity = new StringEntity(jsonParam.toString(), "utf8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The result goes to a ResultResponseHandler, so this method gives the caller no callback.
    post(app.getApplicationContext(), subscribeInterestUrl, null, entity, null, subscribeInterestsHandler());
  }

  /**
   * Handle the response message of subscribe
   * @return Response handler instance
   */
  private ResponseHandlerInterface subscribeInterestsHandler() {
    return new ResultResponseHandler(this);
  }
}
