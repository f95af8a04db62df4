/*
 * Parses people records from server JSON, caches each person in peopleCache2, and records lists of
 * their ids by catalog. parseIdList and parseAndStoreIds turn an array of people into ids through
 * parsePeople. parsePeople also pulls in nested public favorites through the account parser and
 * public sites through the site parser. Failures are logged and yield null or the entries gathered
 * so far.
 */
package com.hl.matrix.core.parser;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.People;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleParser {

	private MatrixApplication app;

	public PeopleParser(MatrixApplication app) {
		this.app = app;
	}

	/**
	 * Unparsable text returns an empty list before anything is stored. A null array passed to
	 * parseAndStoreIds behaves differently: it still stores an empty list.
	 */
	public List<String> parseIdList(String uid, int catalog, String json) {
		List<String> idList = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			idList = parseAndStoreIds(uid, catalog, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return idList;

	}

	/**
	 * Ids are stored under uid after the loop even when the array is null or a JSONException cut
	 * it short, so the cache then holds an empty or partial list. Catalogs 0 and 2 store them as
	 * subscribed ids, 1 and 3 as favorite ids, and any other value stores nothing.
	 */
	public List<String> parseAndStoreIds(String uid, int catalog, JSONArray ids) {
		List<String> idList = new ArrayList<String>();
		if (ids != null) {
			try {
				int size = ids.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = ids.getJSONObject(i);
					People p = parsePeople(obj);
					if (p != null) {
						idList.add(p.id);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (catalog == 0 || catalog == 2) {
			app.peopleCache2.putSubscribedIds(uid, idList);
		} else if (catalog == 1 || catalog == 3) {
			app.peopleCache2.putFavoriteIds(uid, idList);
		}
		return idList;
	}

	public People parsePeople(String json) {
		People people = null;
		try {
			JSONObject object = new JSONObject(json);
			people = parsePeople(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return people;
	}

	/**
	 * A null object returns null and caches nothing. Each person is put into peopleCache2 before
	 * being returned. On a JSONException null is returned, though favorite groups parsed earlier
	 * for this person already sit in groupCache. The birthday is kept as the raw string, without
	 * reformatting.
	 */
	public People parsePeople(JSONObject peopleJson) {
		People people = null;
		if (peopleJson != null) {
			try {
				people = new People();
				if (peopleJson.has("_id")) {
					people.id = peopleJson.getString("_id");
				}

				if (peopleJson.has("followAt")) {
					people.followAt = TimeUtils.parseIso8601(peopleJson
							.getString("followAt"));
				}

				if (peopleJson.has("__v")) {
					people.version = peopleJson.getInt("__v");
				}

				if (peopleJson.has("likeCount")) {
					people.likeCount = peopleJson.getInt("likeCount");
				}
				if (peopleJson.has("followerCount")) {
					people.followerCount = peopleJson.getInt("followerCount");
				}

				if (peopleJson.has("followeeCount")) {
					people.followeeCount = peopleJson.getInt("followeeCount");
				}

				if (peopleJson.has("role")) {
					JSONObject roleJson = peopleJson.getJSONObject("role");
					if (roleJson.has("title")) {
						people.roleTitle = roleJson.getString("title");
					}
				}

				if (peopleJson.has("social")) {
					JSONObject socialJson = peopleJson.getJSONObject("social");
					if (socialJson.has("gender")) {
						people.gender = socialJson.getString("gender");
					}

					if (socialJson.has("birthday")) {
						people.birthday = socialJson.getString("birthday");
					}

					if (socialJson.has("name")) {
						people.nickName = socialJson.getString("name");
					}

					if (socialJson.has("address")) {
						people.address = socialJson.getString("address");
					}

					if (socialJson.has("description")) {
						people.description = socialJson.getString("description");
					}

				}

				if (peopleJson.has("avatar")
						&& !peopleJson.isNull("avatar")) {
					JSONObject avatarJson = peopleJson
							.getJSONObject("avatar");
					if (avatarJson.has("url") && !avatarJson.isNull("url")) {
						people.avatar = avatarJson.getString("url");
					}

				}

				if (peopleJson.has("followers")
						&& !peopleJson.isNull("followers")) {
				}

				if (peopleJson.has("followees")
						&& !peopleJson.isNull("followees")) {
				}

				if (peopleJson.has("publicFavorites")
						&& !peopleJson.isNull("publicFavorites")) {
					JSONArray followeesJson = peopleJson
							.getJSONArray("publicFavorites");
					// Catalog 12 means parseFavorites neither touches the account's own favorites
					// nor replaces a catalog in groupCache; only the per-item cache entries are
					// made.
					people.publicFavorites = app.accountParser.parseFavorites(followeesJson,
							12);

				}

				if (peopleJson.has("publicCategories")
						&& !peopleJson.isNull("publicCategories")) {
					JSONArray categoriesJson = peopleJson
							.getJSONArray("publicCategories");
					people.publicSites = parseSites(categoriesJson);
				}

				app.peopleCache2.putPeople(people);

			} catch (JSONException e) {
				e.printStackTrace();
				people = null;
			}

		}

		return people;
	}

	/**
	 * Flattens the sites of every category group into one list and marks each site with the
	 * category article.share. Groups without a sites array, or with a null one, are skipped. A
	 * JSONException ends parsing silently and returns the sites gathered so far.
	 */
	private List<Site> parseSites(JSONArray groups) {
		List<Site> sites = new ArrayList<Site>();
		try {
			int size = groups.length();
			for (int j = 0; j < size; j++) {
				JSONObject groupJson = groups.getJSONObject(j);
				if (groupJson.has("sites") && !groupJson.isNull("sites")) {
					JSONArray sitesJson = groupJson.getJSONArray("sites");
					int subSize = sitesJson.length();
					for (int m = 0; m < subSize; m++) {
						JSONObject siteJson = sitesJson.getJSONObject(m);
						Site site = app.siteParser.parseSiteJson(siteJson);
						site.category = "article.share";
						sites.add(site);
					}

				}

			}
		} catch (JSONException e) {
		}

		return sites;
	}

}
