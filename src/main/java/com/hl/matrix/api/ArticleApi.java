/*
 * Builds JSON request bodies for the article endpoints and sends them through the inherited post
 * and get calls. The query methods take a handler from the caller, while the favorite, like, read
 * and move actions create their own handler holding the ids or objects involved. Bodies that
 * describe articles look each id up in app.newsCache and send that summary's _id, siteUrl and url
 * rather than the id string itself. Every body is a UTF-8 StringEntity, and errors while building
 * it are printed rather than thrown.
 */
package com.hl.matrix.api;

import android.content.Context;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Subscribe;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleApi extends BaseApiClient {

    /**
     * Each endpoint is the inherited baseUrl plus a fixed path, formatted once when the instance
     * is created.
     */
    private final String findArticlesUrl = String.format("%s/article/findArticles", baseUrl);
    private final String findFavoriteUrl = String.format("%s/article/findFavorite", baseUrl);
    private final String contentUrl = String.format("%s/article/content", baseUrl);
    private final String readUrl = String.format("%s/article/read", baseUrl);
    private final String favoriteUrl = String.format("%s/article/favorite", baseUrl);
    private final String unFavoriteUrl = String.format("%s/article/unFavorite", baseUrl);
    private final String likeUrl = String.format("%s/article/like", baseUrl);
    private final String unlikeUrl = String.format("%s/article/unlike", baseUrl);
    private final String recommendedUrl = String.format("%s/article/recommended", baseUrl);
    private final String moveFavoriteUrl = String.format("%s/article/moveFavorite", baseUrl);
    private final String favoritesUrl = String.format("%s/favorite/articles", baseUrl);

    /**
     * The request is posted only when a body could be built, and the return value reports this;
     * false means nothing was sent and the handler is never handed to post.
     */
    public boolean findArticles(String group, String skipAt, String beginAt, int limit, boolean condition, List<Subscribe> subscribes, ResponseHandlerInterface handler) {
        HttpEntity entity = buildFindArticlesEntity(group, skipAt, beginAt, limit, condition, subscribes);
        if (entity != null) post(app.getApplicationContext(), findArticlesUrl, null, entity, null, handler);
        return entity != null;
    }

    /**
     * searchType carries the group, beginAt is left out when empty, content carries the condition
     * flag, and subscribes lists each non-null subscription as {_id, readAllAt, site:{url}}. A
     * null list gives an empty array. An exception while filling root is printed and the fields
     * already put are still serialized; only a failed encoding yields null.
     */
    private HttpEntity buildFindArticlesEntity(String group, String skipAt, String beginAt, int limit, boolean condition, List<Subscribe> subscribes) {
        StringEntity entity = null;
        JSONObject root = new JSONObject();
        try {
            root.put("searchType", group);
            root.put("skipAt", skipAt);
            if (!beginAt.isEmpty()) root.put("beginAt", beginAt);
            root.put("limit", limit);
            root.put("content", condition);
            JSONArray jsonArray = new JSONArray();
            if (subscribes != null) {
                for (int i = 0; i < subscribes.size(); i++) {
                    Subscribe source = subscribes.get(i);
                    if (source != null) {
                        JSONObject item = new JSONObject();
                        item.put("_id", source._id);
                        item.put("readAllAt", source.readAllAt);
                        JSONObject site = new JSONObject();
                        site.put("url", source.site.url);
                        item.put("site", site);
                        jsonArray.put(item);
                    }
                }
            }
            root.put("subscribes", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(root.toString(), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Unlike findArticles, this posts without checking whether the body was built.
     */
    public void findFavorite(String skipAt, String beginAt, int limit, boolean condition, String favoriteId, ResponseHandlerInterface handler) {
        HttpEntity entity = buildFindFavoriteEntity(skipAt, beginAt, limit, condition, favoriteId);
        post(app.getApplicationContext(), findFavoriteUrl, null, entity, null, handler);
    }

    /**
     * Uses the same paging fields as the article query; beginAt and favoriteId are each omitted
     * when empty.
     */
    private HttpEntity buildFindFavoriteEntity(String skipAt, String beginAt, int limit, boolean condition, String favoriteId) {
        StringEntity entity = null;
        JSONObject root = new JSONObject();
        try {
            root.put("skipAt", skipAt);
            if (!beginAt.isEmpty()) root.put("beginAt", beginAt);
            root.put("limit", limit);
            root.put("content", condition);
            if (!favoriteId.isEmpty()) root.put("favoriteId", favoriteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(root.toString(), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public void findFavorites(String groupId, int limit, String skipAt, ResponseHandlerInterface handler) {
        HttpEntity entity = buildFindFavoritesEntity(groupId, limit, skipAt);
        post(app.getApplicationContext(), favoritesUrl, null, entity, null, handler);
    }

    /**
     * Asks for one favorite group's articles: content is always true and the group id is sent as
     * _id.
     */
    private HttpEntity buildFindFavoritesEntity(String groupId, int limit, String skipAt) {
        StringEntity entity = null;
        JSONObject root = new JSONObject();
        try {
            root.put("skipAt", skipAt);
            root.put("limit", limit);
            root.put("content", true);
            root.put("_id", groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(root.toString(), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The given url is appended as a path segment, e.g. "abc" requests baseUrl +
     * "/article/content/abc"; headers and params pass through unchanged.
     */
    public void getContent(Context ctx, String url, Header[] headers, RequestParams params, ResponseHandlerInterface handler) {
        get(ctx, String.format("%s/%s", contentUrl, url), headers, params, handler);
    }

    /**
     * Each map key is an id looked up in app.newsCache, and its value becomes the opened flag. Any
     * exception while building discards the whole batch and returns null rather than a partial
     * list.
     */
    public HttpEntity buildReadEntity(Map<String, Boolean> newsMap) {
        StringEntity entity = null;
        try {
            JSONArray root = new JSONArray();
            for (Map.Entry<String, Boolean> item : newsMap.entrySet()) {
                String uid = item.getKey();
                NewsSummary newsSummary = app.newsCache.getSummary(uid);
                JSONObject term = new JSONObject();
                term.put("_id", newsSummary._id);
                term.put("siteUrl", newsSummary.siteUrl);
                term.put("url", newsSummary.url);
                term.put("createAt", newsSummary.createAt);
                term.put("opened", item.getValue());
                root.put(term);
            }
            String json = root.toString();
            entity = new StringEntity(json, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Nothing is sent when the user is not logged in or the map is empty, and entries with an
     * empty id are dropped. Example: 250 valid entries give two posts of 100 inside the loop and a
     * third of 50 after it, each with a MarkReadHandler built from that batch's map.
     */
    public void markRead(Map<String, Boolean> newsMap) {
        if (!app.isLoggedIn() || newsMap.isEmpty()) return;

        // send read marks in batches of at most 100 entries
        int limit = 100;
        Map<String, Boolean> temp = new HashMap<>();
        for (Map.Entry<String, Boolean> item : newsMap.entrySet()) {
            if (item.getKey().isEmpty()) continue;
            temp.put(item.getKey(), item.getValue());
            // Checking after each insert and clearing after each post keeps every batch at exactly
            // limit entries, except the last.
            if (temp.size() >= limit) {
                HttpEntity entity = buildReadEntity(temp);
                post(app.getApplicationContext(), readUrl, null, entity, null, readHandler(temp));
                temp.clear();
            }
        }
        // Posts the remainder that did not fill a whole batch.
        if (!temp.isEmpty()) {
            HttpEntity entity = buildReadEntity(temp);
            post(app.getApplicationContext(), readUrl, null, entity, null, readHandler(temp));
            temp.clear();
        }
    }

    private ResponseHandlerInterface readHandler(Map<String, Boolean> newsSummaryMap) {
        return new MarkReadHandler(this, newsSummaryMap);
    }

    /**
     * Single-id wrappers like this one build a one-element set and delegate to the set version.
     */
    public void favoriteArticle(String uidStr) {
        Set<String> set = new HashSet<>();
        set.add(uidStr);
        favoriteArticles(set);
    }

    public void unFavoriteArticle(String uidStr) {
        Set<String> set = new HashSet<>();
        set.add(uidStr);
        unFavoriteArticles(set);
    }

    /**
     * An empty set returns before any body or handler is built; the handler receives the same set
     * of ids.
     */
    public void favoriteArticles(Set<String> uidStr) {
        if (uidStr.isEmpty()) return;

        HttpEntity entity = buildFavoriteEntity(uidStr);
        post(app.getApplicationContext(), favoriteUrl, null, entity, null, favoriteHandler(uidStr));
    }

    /**
     * Besides building the body, this marks each cached summary as favorite at once, before the
     * request is sent or answered. favoriteId is included only when the summary has one that is
     * neither empty nor "none". An exception on any id returns null for the whole set, though
     * summaries handled before it stay marked.
     */
    public HttpEntity buildFavoriteEntity(Set<String> uidStr) {
        StringEntity entity = null;
        if (!uidStr.isEmpty()) {
            try {
                JSONArray root = new JSONArray();
                for (String item : uidStr) {
                    NewsSummary newsSummary = app.newsCache.getSummary(item);
                    JSONObject term = new JSONObject();
                    term.put("_id", newsSummary._id);
                    term.put("siteUrl", newsSummary.siteUrl);
                    term.put("url", newsSummary.url);
                    newsSummary.isFavorite = true;
                    if (!newsSummary.favoriteID.isEmpty() && !newsSummary.favoriteID.equals("none")) {
                        term.put("favoriteId", newsSummary.favoriteID);
                    }
                    root.put(term);
                }
                String json = root.toString();
                entity = new StringEntity(json, "utf8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Unfavoriting sends only the identifying fields, without any favoriteId.
     */
    public void unFavoriteArticles(Set<String> uidStr) {
        if (uidStr.isEmpty()) return;

        HttpEntity entity = buildSummariesEntity(uidStr);
        post(app.getApplicationContext(), unFavoriteUrl, null, entity, null, unFavoriteHandler(uidStr));
    }

    private ResponseHandlerInterface favoriteHandler(Set<String> uidStr) {
        return new GetFavoriteHandler(this, uidStr);
    }

    private ResponseHandlerInterface unFavoriteHandler(Set<String> uidStr) {
        return new GetUnFavoriteHandler(this, uidStr);
    }

    /**
     * Shared body for unfavorite, like and unlike: one {_id, siteUrl, url} object per id from
     * app.newsCache; an empty set or any exception yields null.
     */
    public HttpEntity buildSummariesEntity(Set<String> uidStr) {
        StringEntity entity = null;
        if (!uidStr.isEmpty()) {
            try {
                JSONArray root = new JSONArray();
                for (String item : uidStr) {
                    NewsSummary newsSummary = app.newsCache.getSummary(item);
                    JSONObject term = new JSONObject();
                    term.put("_id", newsSummary._id);
                    term.put("siteUrl", newsSummary.siteUrl);
                    term.put("url", newsSummary.url);
                    root.put(term);
                }
                String json = root.toString();
                entity = new StringEntity(json, "utf8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    public void likeArticle(String uidStr) {
        Set<String> set = new HashSet<>();
        set.add(uidStr);
        likeArticles(set);
    }

    /**
     * Likes and unlikes use the same body shape and differ only in endpoint and handler.
     */
    public void likeArticles(Set<String> uidStr) {
        if (uidStr.isEmpty()) return;

        HttpEntity entity = buildSummariesEntity(uidStr);
        post(app.getApplicationContext(), likeUrl, null, entity, null, likeHandler(uidStr));
    }

    public void unlikeArticle(String uidStr) {
        Set<String> set = new HashSet<>();
        set.add(uidStr);
        unlikeArticles(set);
    }

    public void unlikeArticles(Set<String> uidStr) {
        if (uidStr.isEmpty()) return;

        HttpEntity entity = buildSummariesEntity(uidStr);
        post(app.getApplicationContext(), unlikeUrl, null, entity, null, unlikeHandler(uidStr));
    }

    private ResponseHandlerInterface likeHandler(Set<String> uidStr) {
        return new GetLikeHandler(this, uidStr);
    }

    private ResponseHandlerInterface unlikeHandler(Set<String> uidStr) {
        return new GetUnLikeHandler(this, uidStr);
    }

    /**
     * Pages by a numeric skip offset, unlike the string skipAt of the other queries, and always
     * asks for content. A build error is printed and the request is still posted.
     */
    public void findRecommended(int skip, int limit, ResponseHandlerInterface handler) {
        HttpEntity entity = null;
        try {
            JSONObject root = new JSONObject();
            root.put("skip", skip);
            root.put("limit", limit);
            root.put("content", true);
            String json = root.toString();
            entity = new StringEntity(json, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(app.getApplicationContext(), recommendedUrl, null, entity, null, handler);
    }

    /**
     * A null summary or target group returns without posting. oldGroup is not checked here and is
     * only passed on to the handler. The body names the article by siteUrl and url and the
     * destination by newGroup._id.
     */
    public void moveFavorite(NewsSummary newsSummary, FavoriteGroupItem oldGroup, FavoriteGroupItem newGroup) {
        if (newsSummary == null || newGroup == null) return;

        StringEntity entity = null;
        try {
            JSONObject root = new JSONObject();
            root.put("siteUrl", newsSummary.siteUrl);
            root.put("url", newsSummary.url);
            root.put("favoriteId", newGroup._id);
            String json = root.toString();
            entity = new StringEntity(json, "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(app.getApplicationContext(), moveFavoriteUrl, null, entity, null, moveFavoriteHandler(newsSummary, oldGroup, newGroup));
    }

    /**
     * The handler constructor takes newGroup before oldGroup, the reverse of this method's
     * parameter order.
     */
    private ResponseHandlerInterface moveFavoriteHandler(NewsSummary newsSummary, FavoriteGroupItem oldGroup, FavoriteGroupItem newGroup) {
        return new MoveFavoriteGroupHandler(this, newGroup, oldGroup, newsSummary);
    }
}
