/*
 * Client for the account endpoints: login, profile, subscriptions, favorites, feedback, avatars,
 * settings and imports. Each call builds a JSON StringEntity or RequestParams and sends it through
 * BaseApiClient's get or post, to a URL derived from baseUrl. Some methods take the caller's
 * handler. Others build package handlers that parse replies into app-wide parsers and managers on
 * app and then broadcast intents. If building the JSON throws, the exception is printed and the
 * request still goes out with a null body. The class also sets up upload managers that send
 * uploads to the API host and resolve names with the system resolver.
 */
package com.hl.matrix.api;

import android.net.Uri;

import com.githang.androidcrash.reporter.httpreporter.SimpleMultipartEntity;
import com.hl.matrix.core.model.ApiUrls;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.FileUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseApiClient {


	/**
	 * Each URL is formatted once per instance from the inherited baseUrl.
	 */
	private final String loginUrl = String.format("%s/login", baseUrl);

	private final String logoutUrl = String.format("%s/logout", baseUrl);

	private final String profileUrl = String.format("%s/user/profile", baseUrl);

	private final String subscribesUrl = String.format("%s/user/subscribes", baseUrl);

	private final String favoritesUrl = String.format("%s/user/favorites", baseUrl);

	private final String registerUrl = String.format("%s/register", baseUrl);

	private final String activateUrl = String.format("%s/activate", baseUrl);

	private final String genActivateCodeUrl = String.format("%s/genActivateCode", baseUrl);

	private final String qiniuUpTokenUrl = String.format("%s/qiniu/upToken", baseUrl);

	private final String avatarUrl = String.format("%s/user/avatar", baseUrl);

	private final String updateConfigUrl = String.format("%s/user/updateConfig", baseUrl);

	private final String updateSocialInfoUrl = String.format("%s/user/updateSocialInfo", baseUrl);

	private final String importOpmlUrl = String.format("%s/site/import/opml", baseUrl);

	private final String resetPasswordUrl = String.format("%s/resetPassword", baseUrl);

	private final String addFavoriteUrl = String.format("%s/user/addFavorite", baseUrl);

	private final String updateFavoriteUrl = String.format("%s/user/updateFavorite", baseUrl);

	private final String removeFavoriteUrl = String.format("%s/user/removeFavorite", baseUrl);

	private final String latestFavoriteUrl = String.format("%s/favorite/lastest", baseUrl);

	//feedback
	private final String newFeedbackUrl = String.format("%s/feedback/new", baseUrl);
	
	private final String feedbackListUrl = String.format("%s/user/feedback/list", baseUrl);
	
	private final String feedbackCountUrl = String.format("%s/user/feedback/count", baseUrl);

	//push
	private final String pushToKindleUrl = String.format("%s/article/pushToKindle", baseUrl);
	
	/********************weixin*****************************/
	private final String applyWeixinMomentsVipUrl = String.format("%s/user/applyWeixinMomentsVip", baseUrl);



	public void login(String username, String password,
			ResponseHandlerInterface responseHandler) {
		// buildLoginEntity returns null if encoding fails; the post is then sent without a body.
		HttpEntity entity = buildLoginEntity(username, password);
		post(app.getApplicationContext(), loginUrl, null, entity, null, responseHandler);
	}

	/**
	 * Serializes the credentials as JSON with rememberme always true, encoded as UTF-8.
	 */
	private HttpEntity buildLoginEntity(String user, String password) {
		try {
			JSONObject payload = new JSONObject();
			payload.put("password", password);
			payload.put("username", user);
			payload.put("rememberme", true);
			String payloadString = payload.toString();
			return new StringEntity(payloadString, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when one of the two exceptions was caught.
		return null;
	}

	public void logout(ResponseHandlerInterface responseHandler) {
		post(app.getApplicationContext(), logoutUrl, null, null, null, responseHandler);
	}

	/**
	 * type goes to UserInfoResponseHandler: 2 adds a success toast and 3 suppresses failure
	 * reports; receivers also get it in the broadcast.
	 */
	public void getUserProfile(int type) {
		get(app.getApplicationContext(), profileUrl, null, null, userProfileHandler(type));
	}

	private ResponseHandlerInterface userProfileHandler(final int type) {
		return new UserInfoResponseHandler(this, type);
	}

	/**
	 * Requests unread counts. The syncing flag is set before the request and cleared by the
	 * response handler or its parse task.
	 */
	public void getSubscribes(int type) {
		RequestParams params = new RequestParams();
		params.put("unReadCount", Boolean.valueOf(true));
		app.subscribeManager.setSyncing(true);
		get(app.getApplicationContext(), subscribesUrl, null, params, subscribesHandler(type));
	}

	private ResponseHandlerInterface subscribesHandler(final int type) {
		return new SubscribesResponseHandler(this, type);
	}

	/**
	 * showToast decides whether the refresh toast and failure reports appear.
	 */
	public void getFavorites(boolean showToast) {
		get(app.getApplicationContext(), favoritesUrl, null, null, favoritesHandler(showToast));
	}

	private ResponseHandlerInterface favoritesHandler(final boolean showToast) {
		return new FavoritesResponseHandler(this, showToast);
	}
	
	/**
	 * All three fields go into one JSON body; if it fails to build, the post is sent without a
	 * body.
	 */
	public void register(String username, String password,
			String inviteCode,ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("username", username);
			jsonParams.put("password", password);
			jsonParams.put("inviteCode", inviteCode);

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), registerUrl, null, entity, null, responseHandler);
	}
	
	public void activate(String activateCode,ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("activateCode", activateCode);

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), activateUrl, null, entity, null, responseHandler);
	}
	
	public void genActivateCode(ResponseHandlerInterface responseHandler) {
		post(app.getApplicationContext(), genActivateCodeUrl, null, null, null, responseHandler);
	}
	
	/**
	 * Asks the token endpoint for an upload token of the given type and key, and returns the reply
	 * to the caller's handler.
	 */
	public void getQiniuUploadToken(String type, String key,ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("type", type);
			jsonParams.put("key", key);

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), qiniuUpTokenUrl, null, entity, null, responseHandler);
	}
	
	/**
	 * Uses the token endpoint with type "siteAvatar" and the group's _id as key. The reply goes to
	 * AvatarUploadResponseHandler, which performs the upload itself.
	 */
	public void uploadAvatar(String fileName, FavoriteGroupItem item) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("type", "siteAvatar");
			jsonParams.put("key", item._id);

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), qiniuUpTokenUrl, null, entity, null, avatarUploadHandler(fileName, item));
	}
	
	/**
	 * fileName becomes the handler's key field, which the handlers treat as a local path.
	 */
	private ResponseHandlerInterface avatarUploadHandler(final String fileName, final FavoriteGroupItem item) {
		return new AvatarUploadResponseHandler(this, item, fileName);
	}

	/**
	 * Qiniu uploads go to the API server host, on the port of the system property
	 * matrix.upload.port (else the API port). Host names are resolved by the system resolver
	 * instead of the SDK default, which asks a public DNS server.
	 */
	public static UploadManager newUploadManager() {
		Uri server = Uri.parse(ApiUrls.primaryUrl);
		String host = server.getHost();
		// Example: a primaryUrl with no explicit port yields -1 from getPort, so 80 is used; the
		// system property matrix.upload.port overrides either value.
		int port = Integer.getInteger("matrix.upload.port", server.getPort() == -1 ? 80 : server.getPort());
		// All four zone hosts are the API host; a new Configuration and manager are built on every
		// call.
		Configuration config = new Configuration.Builder()
				.zone(new Zone(host, host, host, host))
				.upPort(port)
				.dns(new DnsManager(NetworkInfo.normal, new IResolver[]{new SystemResolver()}))
				.build();
		return new UploadManager(config);
	}

	/**
	 * Uploads the local file at path to Qiniu under key with the given upload token. The upload
	 * reply body goes to responseHandler as a success, anything else as a failure.
	 */
	public void uploadFile(String token, String key, String path, final ResponseHandlerInterface responseHandler) {
		// The Qiniu put order is file path, storage key, token, completion handler and options,
		// here null.
		newUploadManager().put(path, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// A null reply JSON gives a null body to the handler.
				byte[] body = response == null ? null : response.toString().getBytes();
				if (info.isOK()) {
					// Headers are null because the upload has none to pass; the status code comes
					// from the upload info.
					responseHandler.sendSuccessMessage(info.statusCode, null, body);
				} else {
					// The upload's error text is wrapped in an IOException so failure handlers
					// receive a Throwable.
					responseHandler.sendFailureMessage(info.statusCode, null, body, new IOException(info.error));
				}
			}
		}, null);
	}

	/**
	 * Asks the server to fetch the portrait at url into the avatar bucket (the fetch token is
	 * carried by the session).
	 */
	public void getQiniuFetchToken(String fetchToken, String url, ResponseHandlerInterface responseHandler) {
		// Delegates to uploadAvatarByUrl with the same url and handler.
		uploadAvatarByUrl(url, responseHandler);
	}

	/**
	 * Registers the local portrait file as the account avatar under key in the user cache.
	 */
	public void saveUserAvatar(String key, String path) {
		// The target path is the user cache file named by key.
		File target = new File(FileUtils.getUserCacheFile(app.getApplicationContext(), key));
		// Copying is skipped when the portrait already sits at the target path.
		if (!target.getAbsolutePath().equals(new File(path).getAbsolutePath())) {
			FileUtils.copyFile(new File(path), target);
		}
		// The key is stored on the profile before reloadAvatar so the reload picks up the new
		// portrait.
		app.accountManager.getProfile().croppedAvatar = key;
		app.accountManager.reloadAvatar();
	}

	/**
	 * Resolves names with InetAddress and turns each address into a DNS record. A failed lookup
	 * throws UnknownHostException, an IOException, from resolve.
	 */
	static class SystemResolver implements IResolver {
		@Override
		public Record[] resolve(Domain domain, NetworkInfo info) throws IOException {
			InetAddress[] addresses = InetAddress.getAllByName(domain.domain);
			Record[] records = new Record[addresses.length];
			for (int i = 0; i < addresses.length; i++) {
				// Each record gets a 600-second TTL and the current time in whole seconds
				// (milliseconds divided by 1000).
				records[i] = new Record(addresses[i].getHostAddress(), Record.TYPE_A, 600, System.currentTimeMillis() / 1000);
			}
			return records;
		}
	}
	
	public void uploadAvatarByUrl(String url, ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			// The bucket name is fixed; only the source url varies.
			jsonParams.put("bucket", "matrix-avatar");
			jsonParams.put("url", url);

			entity = new StringEntity(jsonParams.toString(),"utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), avatarUrl, null, entity, null,  responseHandler);
	}

	/**
	 * Sends one key/value pair as a JSON object; the caller's handler gets the reply.
	 */
	public void updateConfig(String configKey, Object configValue, AsyncHttpResponseHandler responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put(configKey, configValue);

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		post(app.getApplicationContext(), updateConfigUrl, null, entity, null, responseHandler);
	}

	/**
	 * Same single-pair body as updateConfig, sent to the social-info endpoint.
	 */
	public void updateSocialInfo(String configKey, Object configValue, ResponseHandlerInterface responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put(configKey, configValue);

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		post(app.getApplicationContext(), updateSocialInfoUrl, null, entity, null, responseHandler);
	}

	/**
	 * Every map entry goes into one JSON object. On success UserProfileRefreshHandler reloads the
	 * profile with type 2.
	 */
	public void updateSocialInfoMap(Map<String, Object> params) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				jsonParams.put(entry.getKey(), entry.getValue());
			}

			entity = new StringEntity(jsonParams.toString(), "utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		post(app.getApplicationContext(), updateSocialInfoUrl, null, entity, null, socialInfoHandler());
	}

	private ResponseHandlerInterface socialInfoHandler() {
		return new UserProfileRefreshHandler(this);
	}


	/**
	 * Sends the OPML file as multipart directly on app.httpClient instead of the post helper.
	 */
	public void importOpml(String directory, ResponseHandlerInterface handler) {
		File opmlFile = new File(directory);
        SimpleMultipartEntity multiparts = new SimpleMultipartEntity();
        multiparts.addPart("opml", opmlFile, true);

		// The XSRF-TOKEN cookie goes both into the _csrf query parameter and into the X-XSRF-TOKEN
		// header below.
		String url = String.format("%s?_csrf=%s", importOpmlUrl, getCookie(app.getApplicationContext(), "XSRF-TOKEN"));
        String token = getCookie(app.getApplicationContext(), "XSRF-TOKEN");
		// The Cookie header is rebuilt from the three named cookies in the order XSRF-TOKEN, user,
		// Metrix-sid.
		String cookies = String.format("%s=%s;%s=%s;%s=%s", "XSRF-TOKEN", token, "user", getCookie(app.getApplicationContext(), "user"),
                "Metrix-sid", getCookie(app.getApplicationContext(), "Metrix-sid"));
		// These headers are set on the shared client, so its later requests carry them too.
		app.httpClient.addHeader("X-XSRF-TOKEN", token);
        app.httpClient.addHeader("Cookie", cookies);
		// Removed so the multipart entity's own content type is used.
		app.httpClient.removeHeader("Content-Type");
		app.httpClient.setUserAgent(getUserAgent(app.getApplicationContext()));
		app.httpClient.post(app.getApplicationContext(), url, null, multiparts, null, handler);
	}

	public void resetPassword(String oldPass, String newPass,
			ResponseHandlerInterface responseHandler) {
		// If either password is empty, nothing is sent and the handler is never called.
		if (!oldPass.isEmpty() && !newPass.isEmpty()) {
			StringEntity entity = null;
			try {
				JSONObject jsonParams = new JSONObject();
				// The stored account username is sent with the two passwords.
				jsonParams.put("username", app.accountManager.getUsername());
				jsonParams.put("oldPass", oldPass);
				jsonParams.put("newPass", newPass);

				entity = new StringEntity(jsonParams.toString(), "utf8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			post(app.getApplicationContext(), resetPasswordUrl, null, entity, null, responseHandler);
		}
	}

	public void addFavorite(String groupName, FavoriteGroupItem favoriteGroup, NewsSummary item, boolean refreshArticle)
	{
		// A null or empty group name sends nothing.
		if (groupName != null && !groupName.isEmpty()) {
			StringEntity entity = null;
			try {
				JSONObject jsonParams = new JSONObject();
				// The body carries only the title; the article and source group stay local for the
				// response handler.
				jsonParams.put("title", groupName);

				entity = new StringEntity(jsonParams.toString(), "utf8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			post(app.getApplicationContext(), addFavoriteUrl, null, entity, null, addFavoriteHandler(groupName, favoriteGroup, item, refreshArticle));
		}
	}

	private ResponseHandlerInterface addFavoriteHandler(final String groupName, final FavoriteGroupItem initGroup, final NewsSummary item, final boolean refreshArticle) {
		return new AddFavoriteResponseHandler(this, item, refreshArticle, initGroup, groupName);
	}

	public void updateFavorite(String field, Object value, FavoriteGroupItem group, int type)
	{
		// A null field or value sends nothing. The body is {"_id": group id, field: value}, e.g.
		// {"_id": "g1", "avatar": url}.
		if (field != null && value != null) {
			StringEntity entity = null;
			try {
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("_id", group._id);
				jsonParams.put(field, value);

				entity = new StringEntity(jsonParams.toString(), "utf8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// type is passed on to FavoriteActionHandler with the group.
			post(app.getApplicationContext(), updateFavoriteUrl, null, entity, null, updateFavoriteHandler(group, type));
		}
	}

	private ResponseHandlerInterface updateFavoriteHandler(FavoriteGroupItem group, int type) {
		return new FavoriteActionHandler(this, type, group);
	}
	
	public void removeFavorite(FavoriteGroupItem favoriteItem) {
		// A null group sends nothing; otherwise only its _id is posted.
		if (favoriteItem != null) {
			StringEntity entity = null;
			try {
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("_id", favoriteItem._id);

				entity = new StringEntity(jsonParams.toString(), "utf8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			post(app.getApplicationContext(), removeFavoriteUrl, null, entity, null, removeFavoriteHandler(favoriteItem));
		}
	}

	private ResponseHandlerInterface removeFavoriteHandler(FavoriteGroupItem group) {
		return new RemoveFavoriteGroupHandler(this, group);
	}

	/**
	 * skipId and limit go out as the skipAt and limit query parameters.
	 */
	public void getLatestFavorites(String skipId, int limit) {
		RequestParams params = new RequestParams();
		params.put("skipAt", skipId);
		params.put("limit", limit);
		get(app.getApplicationContext(), latestFavoriteUrl, null, params, latestFavoritesHandler(10));
	}

	private ResponseHandlerInterface latestFavoritesHandler(int limit) {
		return new DiscoveryListHandler(this, limit);
	}

	/**
	 * Fields map as type to category, content to message and contactInfo to contact.
	 */
	public void submitFeedback(String type, String content, String contactInfo,
			AsyncHttpResponseHandler responseHandler) {
		StringEntity entity = null;
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("category", type);
			jsonParams.put("message", content);
			jsonParams.put("contact", contactInfo);

			entity = new StringEntity(jsonParams.toString(),"utf8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(app.getApplicationContext(), newFeedbackUrl, null, entity, null, responseHandler);
	}

	/**
	 * skip and limit are sent as the skipAt and limit query parameters.
	 */
	public void getFeedbackList(int skip, int limit, ResponseHandlerInterface responseHandler)
	{
		RequestParams params = new RequestParams();
		params.put("skipAt", skip);
		params.put("limit", limit);
		get(app.getApplicationContext(), feedbackListUrl, null, params, responseHandler);
	}
	
	public void getFeedbackCount(ResponseHandlerInterface responseHandler)
	{		
		get(app.getApplicationContext(), feedbackCountUrl, null,null,responseHandler);
	}

	public void pushToKindle() {
		// A bodiless post; KindlePushResponseHandler shows the result.
		post(app.getApplicationContext(), pushToKindleUrl, null, null, null, new KindlePushResponseHandler(this));
	}
	
	//user
	public void applyWeixinMomentsVip( ResponseHandlerInterface responseHandler)
	{
		// A bodiless post; the result goes only to the caller's handler.
		post(app.getApplicationContext(), applyWeixinMomentsVipUrl, null, null,null, responseHandler);
	}

}
