/*
 * Builds requests for the site endpoints on top of the shared client. The search, category,
 * sub-category, category-site and site-info calls POST a JSON body, while the recommended,
 * explore, article and tag-list calls GET with query parameters. The recommended call and the four
 * explore calls install their own handlers, which parse into the site parser and broadcast
 * completion; the other calls take the caller's handler. Except for search, whose skip and limit
 * come from the caller, page size is fixed at 20.
 */
package com.hl.matrix.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SiteApi extends BaseApiClient {
	
	
    /**
     * Superclass field initializers run first, so baseUrl is already set when these paths are
     * formed, e.g. the primary address followed by "/site/search".
     */
    private final String recommendUrl = String.format("%s/user/recommend", baseUrl);
    private final String searchUrl = String.format("%s/site/search", baseUrl);
    private final String exploreUrl = String.format("%s/site/explore", baseUrl);
    private final String categoriesUrl = String.format("%s/site/categories", baseUrl);
    private final String subCategoriesUrl = String.format("%s/site/subCategories", baseUrl);
    private final String findCategorySitesUrl = String.format("%s/site/findCategorySites", baseUrl);
    private final String tagListUrl = String.format("%s/site/tag/list", baseUrl);
    private final String tagSitesCountUrl = String.format("%s/site/tag/sitesCount", baseUrl);
    private final String tagSitesUrl = String.format("%s/site/tag/sites", baseUrl);
    private final String infoUrl = String.format("%s/site/info", baseUrl);
    private final String articlesUrl = String.format("%s/site/articles", baseUrl);

	/**
	 * 搜素
	 * @param context
	 * @param keyword
	 * @param skip
	 * @param limit
	 * @param responseHandler
	 */
	public void search(Context context, String keyword, int skip, int limit,
			final ResponseHandlerInterface responseHandler) {

		// If building the JSON or the entity throws, entity stays null and the post is still sent,
		// with no body.
		StringEntity entity = null;
		try {
			// set json
			JSONObject json = new JSONObject();
			json.put("keyword", keyword);
			json.put("skip", skip);
			json.put("limit", limit);

			JSONObject sort = new JSONObject();
			sort.put("usersCount", -1);
			json.put("sort", sort);

			String data = json.toString();
			entity = new StringEntity(data, "utf8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null content type is passed here; the Content-Type header set by the base class still
		// goes out.
		post(context, searchUrl, null, entity, null, responseHandler);
	}

	

	/**
	 * 构型请求数据
	 * @param limit
	 * @param sortBy
	 */
	private RequestParams buildParams(int limit, String sortBy) {
		RequestParams params = new RequestParams();
		params.put("limit", limit);

		// An empty sortBy adds nothing; any other value becomes a parameter of its own with the
		// value 20. For example, buildParams(20, "random") yields limit=20&random=20, and a null
		// sortBy throws.
		if (!sortBy.isEmpty())
			params.put(sortBy, 20);

		return params;
	}
		

	/**
	 * 获取推荐
	 */
	public void fetchRecommend() {
		RequestParams params = buildParams(20, "");
		get(app.getApplicationContext(), 
				recommendUrl, null, params,  	createRecommendHandler());
	}
	
	private ResponseHandlerInterface createRecommendHandler() {
        return new RecommendResponseHandler(this);
    }
	


	/**
	 * The four explore calls share one endpoint. They differ only in the flag, the category key
	 * used for parsing and the broadcast group type: random 4, editorRecommended 3, recentlyAdded
	 * 9, mostPopular 7.
	 */
	public void fetchRandom() {
		RequestParams params = buildParams(20, "random");
		get(app.getApplicationContext(),
				exploreUrl, null, params, createSitesHandler("randomSites", 4));
	}

	public void fetchEditorRecommended() {
		RequestParams params = buildParams(20, "editorRecommended");
		get(app.getApplicationContext(), 
				exploreUrl, null, params, createSitesHandler("editorRecommended", 3));
	}

	public void fetchRecentlyAdded() {
		RequestParams params = buildParams(20, "recentlyAdded");
		get(app.getApplicationContext(),
				exploreUrl, null, params, createSitesHandler("recentlyAdded", 9));
	}
	
	public void fetchMostPopular() {
		RequestParams params = buildParams(20, "mostPopular");
		get(app.getApplicationContext(), 
				exploreUrl, null, params, createSitesHandler("mostPopular", 7));
	}
	
	
	 private ResponseHandlerInterface createSitesHandler(String category, int groupType) {
	        return new CategorySitesHandler(this, category, groupType);
	    }

	

	/**
	 * 获取所有分类
	 * @param responseHandler
	 */
	public void fetchCategories(ResponseHandlerInterface responseHandler) {

		StringEntity entity = null;
		// set json
		JSONObject json = new JSONObject();

		// The two steps are guarded separately. A failed put still sends the object as built so
		// far, while a failed entity leaves a null body.
		try {
			json.put("limit", 20);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String data = json.toString();

			entity = new StringEntity(data, "utf8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		post(app.getApplicationContext(), categoriesUrl, null, entity, null,
				responseHandler);

	}

	/**
	 * 获取指定分类子类
	 * @param category
	 * @param responseHandler
	 */
	public void fetchSubCategories(String category,
			ResponseHandlerInterface responseHandler) {

		HttpEntity entity = buildCategoryEntity(category, 20);

		post(app.getApplicationContext(), subCategoriesUrl, null, entity, null,
				responseHandler);

	}

	private HttpEntity buildCategoryEntity(String category, int limit) {
		StringEntity entity = null;
		// set json
		JSONObject json = new JSONObject();

		try {
			json.put("category", category);
			json.put("limit", limit);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String data = json.toString();

			entity = new StringEntity(data, "utf8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * 获取指定分类站点
	 * @param category
	 * @param subCategory
	 * @param tag
	 * @param skip
	 * @param responseHandler
	 */
	public void findCategorySites(String category, String subCategory,
			String tag, int skip, ResponseHandlerInterface responseHandler) {

		// skip is passed through for paging, while the limit stays 20.
		HttpEntity entity = buildFindEntity(category, subCategory, tag, skip, 20);

		post(app.getApplicationContext(), findCategorySitesUrl, null, entity,
				null, responseHandler);
	}

	private HttpEntity buildFindEntity(String category, String subCategory,
			String tag, int skip, int limit) {
		// For example, category "tech", sub-category "", tag "ai" and skip 40 give the fields
		// category, tag, sort, limit 20 and skip 40.
		StringEntity entity = null;
		// set json
		JSONObject json = new JSONObject();

		try {
			json.put("category", category);

			// Empty sub-category and tag values are left out of the body. A null one throws inside
			// the try and is caught, leaving every later field unset.
			if (!subCategory.isEmpty())
				json.put("subCategory", subCategory);

			if (!tag.isEmpty())
				json.put("tag", tag);

			// Every category-site query sorts on usersCount with -1, the same as search.
			JSONObject sort = new JSONObject();
			sort.put("usersCount", -1);
			json.put("sort", sort);

			json.put("limit", limit);
			json.put("skip", skip);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String data = json.toString();

			entity = new StringEntity(data, "utf8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;

	}

	/**
	 * 获取指定站点详细信息
	 * @param id
	 * @param responseHandler
	 */
	public void fetchSiteInfo(String id,
			ResponseHandlerInterface responseHandler) {

		StringEntity entity = null;
		try {
			// set json
			JSONObject json = new JSONObject();
			// The site is identified only by its _id, and a failure leaves the body null.
			json.put("_id", id);

			String data = json.toString();
			entity = new StringEntity(data, "utf8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		post(app.getApplicationContext(), infoUrl, null, entity, null,
				responseHandler);

	}

	/**
	 * 获取指定站点文章
	 * @param url
	 * @param content
	 * @param createAt
	 * @param responseHandler
	 */
	public void fetchArticles(String url, boolean content, String createAt,
			ResponseHandlerInterface responseHandler) {

		RequestParams params = new RequestParams();
		params.put("url", url);
		// content goes out as a boolean, limit is fixed at 20, and url and createAt are sent
		// unchanged.
		params.put("content", Boolean.valueOf(content));
		params.put("createAt", createAt);
		params.put("limit", 20);

		get(app.getApplicationContext(), articlesUrl, null, params,
				responseHandler);

	}

	/**
	 * 获取指定分类标签
	 * @param category
	 * @param subCategory
	 * @param responseHandler
	 */
	public void fetchTagSites(String category, String subCategory,
			ResponseHandlerInterface responseHandler) {

		// The request goes to the tag-list endpoint, with category, sub-category and a limit of 20
		// as query parameters.
		RequestParams params = new RequestParams();
		params.put("category", category);
		params.put("subCategory", subCategory);
		params.put("limit", 20);

		get(app.getApplicationContext(), tagListUrl, null, params,
				responseHandler);

	}

}
