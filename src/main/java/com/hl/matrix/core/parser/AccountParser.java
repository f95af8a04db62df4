/*
 * Turns server JSON for the signed-in account, favorite groups, feedback entries and counters into
 * model objects, and pushes them into the shared application state. parseAccount is the entry
 * point for a full account payload. It fills a UserProfile and an AppConfig, writes kindle push
 * settings straight into app.settings, and updates the account manager and the database. It then
 * hands the nested favorites, site stack and followee arrays to parseFavorites, the group parser
 * and the people parser. The favorite methods route their results by a catalog number, so the same
 * parsing code fills different caches. Malformed JSON is logged and returned as false, an empty
 * list, null or zero rather than thrown.
 */
package com.hl.matrix.core.parser;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.FeedbackItem;
import com.hl.matrix.core.model.SnsAccount;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.core.model.AppConfig;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own beyond the application reference; besides return values, all output
 * goes to that application's managers, caches, settings, database helper and sibling parsers.
 */
public class AccountParser {


	private MatrixApplication app;

	public AccountParser(MatrixApplication app) {
		this.app = app;
	}

	/**
	 * Returns true only when the payload is a non-empty object and no JSONException occurs; an
	 * empty object {} or unparsable text gives false. Each field is copied only when its key
	 * exists, so absent keys leave the model defaults in place. Exceptions other than
	 * JSONException, such as those from the caches or the database, are not caught here.
	 */
	public boolean parseAccount(String json) {
		boolean success = false;
		try {
			// The logged-in flag is set before the JSON is read, so it stays set even when this
			// method returns false.
			app.setLoggedIn(true);
			JSONObject object = new JSONObject(json);


			if (object.length() != 0) {
				UserProfile user = new UserProfile();

				if (object.has("_id")) {
					user._id = object.getString("_id");
				}

				if (object.has("favoriteCount")) {
					user.favoriteCount = object.getInt("favoriteCount");
				}

				if (object.has("email")) {
					user.email = object.getString("email");
				}

				if (object.has("phone")) {
					user.phoneNumber = object.getString("phone");
				}

				if (object.has("readCount")) {
					user.readCount = object.getLong("readCount");
				}

				if (object.has("subscribesCount")) {
					user.subscribesCount = object.getInt("subscribesCount");
				}

				if (object.has("likeCount")) {
					user.likeCount = object.getLong("likeCount");
				}

				if (object.has("inviteCount")) {
					user.inviteCount = object.getLong("inviteCount");
				}

				if (object.has("followerCount")) {
					user.followerCount = object.getLong("followerCount");
				}

				if (object.has("followeeCount")) {
					user.followeeCount = object.getLong("followeeCount");
				}

				if (object.has("activated")) {
					user.activated = object.getBoolean("activated");
				}

				if (object.has("role")) {
					JSONObject roleJson = object.getJSONObject("role");
					if (roleJson.has("title")) {
						user.title = roleJson.getString("title");
					}

					if (roleJson.has("appliedWeixinMoments")) {
						user.appliedWeixinMoments = roleJson.getBoolean("appliedWeixinMoments");
					}
				}

				// username prefers the email; with an empty email it takes the phone number
				// instead, so email "" yields username equal to phoneNumber.
				if (!user.email.isEmpty()) {
					user.username = user.email;
				} else {
					user.username = user.phoneNumber;
				}

				// Only the qq, weixin and weibo entries are read, and each becomes a map entry
				// under that same key. An entry missing id or name keeps the SnsAccount defaults.
				// The finished map goes both to the account manager and to the database.
				Map<String, SnsAccount> snsLogins = new HashMap<String, SnsAccount>();
				if (object.has("sns")) {
					JSONObject snsJson = object.getJSONObject("sns");
					if (snsJson.has("qq")) {
						JSONObject accountJson = snsJson.getJSONObject("qq");
						SnsAccount account = new SnsAccount();
						if (accountJson.has("id")) {
							account.id = accountJson.getString("id");
						}
						if (accountJson.has("name")) {
							account.nick = accountJson.getString("name");
						}
						snsLogins.put("qq", account);
					}

					if (snsJson.has("weixin")) {
						JSONObject accountJson = snsJson.getJSONObject("weixin");
						SnsAccount account = new SnsAccount();
						if (accountJson.has("id")) {
							account.id = accountJson.getString("id");
						}
						if (accountJson.has("name")) {
							account.nick = accountJson.getString("name");
						}
						snsLogins.put("weixin", account);
					}

					if (snsJson.has("weibo")) {
						JSONObject accountJson = snsJson.getJSONObject("weibo");
						SnsAccount account = new SnsAccount();
						if (accountJson.has("id")) {
							account.id = accountJson.getString("id");
						}
						if (accountJson.has("name")) {
							account.nick = accountJson.getString("name");
						}
						snsLogins.put("weibo", account);
					}
				}

				if (object.has("social")) {
					JSONObject socialJson = object.getJSONObject("social");
					if (socialJson.has("gender")) {
						user.gender = socialJson.getString("gender");
					}

					if (socialJson.has("birthday")) {
						String tmpBirthday = socialJson.getString("birthday");
						// Any parse or format failure is swallowed, and a parse result of 0 is
						// treated as no date; both leave birthday untouched for the fallback
						// below.
						try {
							long timeBirthday = TimeUtils.parseIso8601(tmpBirthday);
							if (timeBirthday != 0) {
								user.birthday = TimeUtils.formatDate(timeBirthday);
							}
						} catch (Exception e) {
						}
						// fall back to the raw value when it could not be reformatted
						if (user.birthday.isEmpty()) {
							user.birthday = tmpBirthday;
						}
					}

					if (socialJson.has("name")) {
						user.nickName = socialJson.getString("name");
					}

					if (socialJson.has("address")) {
						user.address = socialJson.getString("address");
					}

					if (socialJson.has("description")) {
						user.description = socialJson.getString("description");
					}

					// A JSON null for interests is skipped; otherwise each element is appended to
					// labels in array order.
					if (socialJson.has("interests") && !socialJson.isNull("interests")) {
						JSONArray interests = socialJson.getJSONArray("interests");
						for (int i = 0; i < interests.length(); i++) {
							
							String interest = interests.getString(i);
							user.labels.add(interest);
						}

					}

				}

				// AppConfig collects display options and the avatar url. The kindle push options
				// do not go into it; they are written into app.settings as they are read, so they
				// are already applied if a later step throws.
				AppConfig appConfig = new AppConfig();
				if (object.has("config")) {
					JSONObject configJson = object.getJSONObject("config");

					if (configJson.has("allSitesShowStyle")) {
						appConfig.allSitesShowStyle = configJson.getString("allSitesShowStyle");
					}

					if (configJson.has("promptMarkAllAsRead")) {
						appConfig.promptMarkAllAsRead = configJson.getBoolean("promptMarkAllAsRead");
					}

					if (configJson.has("hideUnreadCount")) {
						appConfig.isHideUnreadCount = configJson.getBoolean("hideUnreadCount");
					}

					if (configJson.has("kindle")) {
						JSONObject kindleJson = configJson.getJSONObject("kindle");
						if (kindleJson.has("format")) {
							app.settings.setReadDevice(kindleJson.getString("format"));
						}

						if (kindleJson.has("email")) {
							app.settings.setPushEmail(kindleJson.getString("email"));
						}

						if (kindleJson.has("ccAccountEmail")) {
							app.settings.setPushAccountEmail(kindleJson.getBoolean("ccAccountEmail"));
						}

						if (kindleJson.has("count")) {
							// The numeric count is stored as text, so 20 becomes "20".
							app.settings.setPushArticleCount(Integer.toString(kindleJson.getInt("count")));
						}

						if (kindleJson.has("enable")) {
							app.settings.setAutoPush(kindleJson.getBoolean("enable"));
						}

						if (kindleJson.has("pushTime")) {
							app.settings.setPushTime(kindleJson.getInt("pushTime"));
						}

						if (kindleJson.has("mailFrom")) {
							app.settings.setEmailFrom(kindleJson.getString("mailFrom"));
						}
					}
				}

				if (object.has("avatar")) {
					JSONObject avatarJson = object.getJSONObject("avatar");
					if (avatarJson.has("url")) {
						// The avatar url goes into the AppConfig, not the UserProfile.
						appConfig.croppedAvatar = avatarJson.getString("url");
					}
				}

				
				// The account manager is updated first because the two database saves below read
				// the user id back from it.
				app.accountManager.setAccount(user, true);
				app.accountManager.setProfile(appConfig);
				app.accountManager.setSubscribeStates(snsLogins);

				app.dbHelper.saveAccount(appConfig, app.accountManager.getUserId());
				app.dbHelper.saveFolders(snsLogins, app.accountManager.getUserId());

				if (object.has("favorites")) {
					JSONArray favoritesJson = object.getJSONArray("favorites");
					// Catalog 11 makes parseFavorites replace the account's favorite groups and
					// persist them.
					parseFavorites(favoritesJson, 11);
				}

				if (object.has("siteStack")) {
					JSONArray groups = object.getJSONArray("siteStack");
					app.groupParser.parseGroups(groups);
				}
				
				if (object.has("followee")) {
					JSONArray peopleJson = object.getJSONArray("followee");
					// Catalog 0 makes PeopleParser store the parsed ids as the subscribed list
					// under this user's _id.
					app.peopleParser.parseAndStoreIds(user._id
							, 0, peopleJson);
				}

				success = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns an empty list when the text is not a JSON array, and in that case no cache or
	 * database is touched.
	 */
	public List<FavoriteGroupItem> parseFavorites(String json, int catalog) {
		List<FavoriteGroupItem> favorites;
		try {
			JSONArray array = new JSONArray(json);
			favorites = parseFavorites(array, catalog);
		} catch (JSONException e) {
			e.printStackTrace();
			favorites = new ArrayList<FavoriteGroupItem>();
		}
		return favorites;
	}

	
	/**
	 * Builds one item per array element, then routes the list by catalog. Catalog 10 replaces that
	 * catalog's groups in groupCache, and 11 goes to the account manager and the database. Any
	 * other value, such as the 12 that PeopleParser passes, gets only the per-item groupCache
	 * entries made in parseFavorite. A JSONException drops the partial list and returns an empty
	 * one, but items parsed before it stay in the caches.
	 */
	public List<FavoriteGroupItem> parseFavorites(JSONArray array, int catalog){
		List<FavoriteGroupItem> favorites;
		try {
			// catalog 11 holds the signed-in account's own favorites
			if (catalog == 11) {
				// Clearing must come before the loop because parseFavorite adds each catalog 11
				// item to the account manager one at a time.
				app.accountManager.clearFavoriteGroups();
			}
			int length = array.length();
			favorites = new ArrayList<FavoriteGroupItem>();
			for (int i = 0; i < length; i++) {
				JSONObject favoriteJson = array.getJSONObject(i);
				favorites.add(parseFavorite(favoriteJson, catalog));
			}
			if (catalog == 10) {
				app.groupCache.setGroups(catalog, favorites);
			} else if (catalog == 11) {
				// After the per-item adds, the complete list is handed over as a whole and saved
				// under the current user id.
				app.accountManager.setFavoriteGroups(favorites);
				app.dbHelper.saveFavoriteGroupItems(favorites, app.accountManager.getUserId(), true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			favorites = new ArrayList<FavoriteGroupItem>();
		}
		return favorites;
	}

	/**
	 * Returns null when the text is not a JSON object.
	 */
	public FavoriteGroupItem parseFavorite(String json, int catalog) {
		FavoriteGroupItem item = null;
		try {
			JSONObject favoriteJson = new JSONObject(json);
			item = parseFavorite(favoriteJson, catalog);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;

	}

	/**
	 * Missing keys leave the FavoriteGroupItem defaults. The author is read from
	 * creator.social.name, and each of those levels may be absent or JSON null. Every parsed item
	 * is put into groupCache whatever the catalog, and catalog 11 items are also added to the
	 * account manager. On a JSONException the item is returned as null.
	 */
	private FavoriteGroupItem parseFavorite(JSONObject favoriteJson, int catalog) {
		FavoriteGroupItem item = null;
		try {
			item = new FavoriteGroupItem();
			if (favoriteJson.has("_id")) {
				item._id = favoriteJson.getString("_id");
			}

			if (favoriteJson.has("userId")) {
				item.userId = favoriteJson.getString("userId");
			}

			if (favoriteJson.has("title")) {
				item.title = favoriteJson.getString("title");
			}

			if (favoriteJson.has("description")) {
				item.description = favoriteJson.getString("description");
			}

			if (favoriteJson.has("articleCount")) {
				item.articleCount = favoriteJson.getInt("articleCount");
			}

			if (favoriteJson.has("createAt")) {
				item.createAt = TimeUtils.parseIso8601(favoriteJson.getString("createAt"));
			}

			if (favoriteJson.has("publicAt")) {
				item.publicAt = TimeUtils.parseIso8601(favoriteJson.getString("publicAt"));
			}

			if (favoriteJson.has("isPublic")) {
				item.isPublic = favoriteJson.getBoolean("isPublic");
			}

			if (favoriteJson.has("avatar")) {
				item.avatar = favoriteJson.getString("avatar");
			}

			if (favoriteJson.has("creator") && !favoriteJson.isNull("creator")) {
				JSONObject creatorJson = favoriteJson.getJSONObject("creator");
				if (creatorJson.has("social") && !creatorJson.isNull("social")) {
					JSONObject socialJson = creatorJson.getJSONObject("social");
					if (socialJson.has("name") && !socialJson.isNull("name")) {
						item.author = socialJson.getString("name");
					}
				}

			}
			
			if (catalog == 11) {
				app.accountManager.addFavoriteGroup(item);
			} 
			
			app.groupCache.putGroup(item);
		} catch (JSONException e) {
			e.printStackTrace();
			item = null;
		}

		return item;
	}

	/**
	 * Entries parsed before a JSONException are kept and returned, so malformed input gives a
	 * partial or empty list rather than null.
	 */
	public List<FeedbackItem> parseFeedbacks(String json) {
		List<FeedbackItem> feedbacks = new ArrayList<FeedbackItem>();
		try {
			JSONArray feedbackArray = new JSONArray(json);
			int length = feedbackArray.length();
			for (int i = 0; i < length; i++) {
				FeedbackItem item = new FeedbackItem();
				JSONObject feedbackJson = feedbackArray.getJSONObject(i);
				if (feedbackJson.has("_id")) {
					item.id = feedbackJson.getString("_id");
				}
				if (feedbackJson.has("category")) {
					item.category = feedbackJson.getString("category");
				}
				if (feedbackJson.has("confirmed")) {
					item.confirmed = feedbackJson.getBoolean("confirmed");
				}
				if (feedbackJson.has("contact")) {
					item.contact = feedbackJson.getString("contact");
				}
				if (feedbackJson.has("createAt")) {
					item.createAt = TimeUtils.parseIso8601(feedbackJson.getString("createAt"));
				}
				if (feedbackJson.has("message")) {
					item.message = feedbackJson.getString("message");
				}
				if (feedbackJson.has("client")) {
					item.client = feedbackJson.getString("client");
				}
				if (feedbackJson.has("version")) {
					item.version = feedbackJson.getString("version");
				}
				feedbacks.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return feedbacks;

	}

	/**
	 * Reads the count key from an object: {"count":5} gives 5, while {} or unparsable text gives
	 * 0.
	 */
	public int parseCount(String json) {
		int count = 0;

		try {
			JSONObject countJson = new JSONObject(json);
			if (countJson.has("count")) {
				count = countJson.getInt("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return count;
	}

}
