/*
 * Turns site JSON from the server into Site objects, wrapped according to the search kind, and
 * turns count arrays into lists of names with site counts. parseSiteJson reads one site object.
 * parseSiteArray applies it across an array, wraps each result by siteType, stamps kind and a
 * source label derived from categoryType, and replaces groupCache's list for that categoryType.
 * parseSites, parseRecommendedSites and parseSitesAt find the array in the response text and pass
 * it through parseSiteArray. The three count parsers and parseSummaries read flat arrays into
 * plain items and touch no cache.
 */
package com.hl.matrix.core.parser;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ItemInfo;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.RssSiteDetail;
import com.hl.matrix.core.model.WeiboSiteDetail;
import com.hl.matrix.core.model.ZhihuSiteDetail;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.SiteGroup;
import com.hl.matrix.core.model.SiteItem;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteParser {
    /**
     * In this class app is used only to reach groupCache.
     */
    private MatrixApplication app;

    public SiteParser(MatrixApplication app){
        this.app = app;
    }

    /**
     * Malformed text returns an empty list and leaves groupCache untouched, because parseSiteArray
     * is never reached.
     */
    public List<Site> parseSites(int categoryType,String siteType,String jsonStr){
        List<Site> list = new ArrayList<Site>();
        try {
            JSONArray json = new JSONArray(jsonStr);
            list = parseSiteArray(categoryType,siteType,json);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Always ends by handing groupCache the list for categoryType. When an entry throws
     * JSONException, the loop stops, and the sites parsed so far are both stored and returned.
     */
    public List<Site> parseSiteArray(int categoryType,String siteType,JSONArray array){
        List<Site> list = new ArrayList<Site>();
        try{
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject json = array.getJSONObject(i);
                // Each object is parsed once into a plain Site. The weibo, weixin and zhihu
                // wrappers also receive the raw object.
                Site site = parseSiteJson(json);
                Site siteItem;
                // Search kinds are wrapped as RssSiteDetail, weibo and weixin with their account
                // counts, zhihu with its counts. Any other kind, such as "normal_site", becomes a
                // plain Site copy.
                if (siteType.equals("weibo") || siteType.equals("weixin")) {
                    siteItem = new WeiboSiteDetail(site, json);
                } else if (siteType.equals("zhihu")) {
                    siteItem = new ZhihuSiteDetail(site, json);
                } else if (siteType.equals("rss")) {
                    siteItem = new RssSiteDetail(site);
                } else {
                    siteItem = new Site(site);
                }
                // kind and category are assigned after wrapping, so they override anything the
                // constructors set.
                siteItem.kind = siteType;
                siteItem.category = getSourceName(categoryType);
                list.add(siteItem);
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
        // Runs even after a parse error, so the cached list for this categoryType always matches
        // what is returned.
        app.groupCache.setSites(categoryType,list);

        return list;
    }

    /**
     * Maps a categoryType number to a source label. Any unlisted number, such as 6, falls back to
     * "recommend.editor", as do 3 and 4. Example: 2 gives "recommend.user", 7 gives "rank.all" and
     * 9 gives "site.new".
     */
    private String getSourceName(int source){
        String results = "recommend.editor";
        switch(source){
            case 0:
                results = "search";
                break;
            case 1:
                results = "recommend.user";
                break;
            case 2:
                results = "recommend.user";
                break;
            case 3:
                results = "recommend.editor";
                break;
            case 4:
                results = "recommend.editor";
                break;
            case 5:
                results = "category";
                break;
            case 7:
                results = "rank.all";
                break;
            case 8:
                results = "rank.recent";
                break;
            case 9:
                results = "site.new";
                break;
        }
        return results;
    }

    /**
     * Each entry becomes an ItemInfo in response order, and a missing key leaves that field at its
     * default. Malformed text returns an empty list. An entry that fails part-way keeps the items
     * read before it.
     */
    public List<ItemInfo> parseCategoryCounts(String jsonStr){
        List<ItemInfo> list = new ArrayList<ItemInfo>();
        try {
            JSONArray json = new JSONArray(jsonStr);
            int count = json.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = json.getJSONObject(i);
                ItemInfo siteItem = new ItemInfo();
                if (item.has("name")) {
                    siteItem.name = item.getString("name");
                }
                if (item.has("sitesCount")) {
                    siteItem.count = item.getInt("sitesCount");
                }
                list.add(siteItem);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same shape as parseCategoryCounts, but produces one SiteGroup per tag entry.
     */
    public List<SiteGroup> parseTagCounts(String jsonStr){
        List<SiteGroup> list = new ArrayList<SiteGroup>();
        try {
            JSONArray json = new JSONArray(jsonStr);
            int count = json.length();
            for (int i = 0; i < count; i++) {
                JSONObject tagItem = json.getJSONObject(i);
                SiteGroup group = new SiteGroup();
                if (tagItem.has("name")) {
                    group.name = tagItem.getString("name");
                }
                if (tagItem.has("sitesCount")) {
                    group.count = tagItem.getInt("sitesCount");
                }
                list.add(group);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same shape again, producing SiteItem objects, with the same behavior on malformed text and
     * on a failing entry.
     */
    public List<SiteItem> parseFilterCounts(String jsonStr){
        List<SiteItem> list = new ArrayList<SiteItem>();
        try {
            JSONArray json = new JSONArray(jsonStr);
            int count = json.length();
            for (int i = 0; i < count; i++) {
                JSONObject filterItem = json.getJSONObject(i);
                SiteItem item = new SiteItem();
                if (filterItem.has("name")) {
                    item.name = filterItem.getString("name");
                }
                if (filterItem.has("sitesCount")) {
                    item.count = filterItem.getInt("sitesCount");
                }
                list.add(item);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike the list parsers, invalid JSON yields an empty Site rather than null, so callers
     * always get an object back.
     */
    public Site parseSite(String jsonStr){
        Site site;
        try {
            JSONObject json = new JSONObject(jsonStr);
            site = parseSiteJson(json);
        }catch (JSONException e){
            site = new Site();
        }
        return site;
    }

    /**
     * Each field is copied only when its key is present and not JSON null. A value of the wrong
     * type ends parsing, and the Site is returned with the fields read up to that point. The three
     * list fields are appended to, never replaced.
     */
    public Site parseSiteJson(JSONObject json){
        Site site = new Site();
        try {
            if (json.has("_id")) {
                site._id = json.getString("_id");
            }
            if (json.has("url") && !json.isNull("url")) {
                site.url = json.getString("url");
            }
            if (json.has("type") && !json.isNull("type")) {
                site.type = json.getString("type");
            }
            if (json.has("title") && !json.isNull("title")) {
                site.title = json.getString("title");
            }
            if (json.has("description") && !json.isNull("description")) {
                site.description = json.getString("description");
            }
            if (json.has("favicon")&& !json.isNull("favicon")) {
                site.favicon = json.getString("favicon");
            }
            if (json.has("avatar")&& !json.isNull("avatar")) {
                site.avatar = json.getString("avatar");
            }
            if (json.has("showType")&& !json.isNull("showType")) {
                site.showType = json.getString("showType");
            }
            if (json.has("status")&& !json.isNull("status")) {
                site.status = json.getString("status");
            }
            if (json.has("recommendAt")&& !json.isNull("recommendAt")) {
                site.recommendAt = json.getString("recommendAt");
            }
            if (json.has("usersCount")&& !json.isNull("usersCount")) {
                site.usersCount = json.getInt("usersCount");
            }
            if (json.has("articleCount")&& !json.isNull("articleCount")) {
                site.articleCount = json.getInt("articleCount");
            }
            if (json.has("weixinId")&& !json.isNull("weixinId")) {
                site.weixinId = json.getString("weixinId");
            }
            // One count is added per entry that has "count"; entries without it are skipped, so
            // positions in updateCounts can differ from positions in the array. Example:
            // [{count:3},{},{count:5}] gives [3, 5].
            if(json.has("updateCount")&& !json.isNull("updateCount")) {
                JSONArray arr = json.getJSONArray("updateCount");
                int days = arr.length();
                for (int k = 0; k < days; k++) {
                    JSONObject countItem = arr.getJSONObject(k);
                    if (countItem.has("count")) {
                        int day = countItem.getInt("count");
                        site.updateCounts.add(day);
                    }
                }

            }
            // Categories and tags are copied in array order. A failure part-way leaves the entries
            // copied before it.
            if(json.has("categories")&& !json.isNull("categories")) {
                JSONArray arr = json.getJSONArray("categories");
                int count = arr.length();
                for (int k = 0; k < count; k++) {
                    String categoryItem = arr.getString(k);
                    site.categories.add(categoryItem);
                }
            }
            if(json.has("tags")&& !json.isNull("tags")) {
                JSONArray arr = json.getJSONArray("tags");
                int count = arr.length();
                for (int k = 0; k < count; k++) {
                    String tagItem = arr.getString(k);
                    site.tags.add(tagItem);
                }
            }

        }catch(JSONException e){
            e.printStackTrace();
        }
        return site;
    }

    public List<Site> parseRecommendedSites(String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Reads the "sites" array as normal sites under categoryType 1. They are labelled
            // "recommend.user" and stored in groupCache slot 1. A missing or null "sites" returns
            // a new empty list and leaves groupCache untouched.
            if (json.has("sites")&& !json.isNull("sites")) {
                JSONArray arr = json.getJSONArray("sites");
                return parseSiteArray(1,"normal_site", arr);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return new ArrayList<Site>();
    }

    /**
     * General form of parseRecommendedSites. key selects the array, and kind serves as
     * categoryType for both the label and the groupCache slot. Example: key "sites" with kind 7
     * gives sites labelled "rank.all" and stored in slot 7.
     */
    public List<Site> parseSitesAt(String jsonStr,String key,int kind){
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(key)&& !json.isNull(key)) {
                JSONArray arr = json.getJSONArray(key);
                return parseSiteArray(kind,"normal_site", arr);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return new ArrayList<Site>();
    }

    /**
     * Reads a plain array of summaries without ArticleParser's cache, image or read-state
     * handling. A null array gives an empty list, and a JSONException returns the summaries
     * completed before it.
     */
    public List<NewsSummary> parseSummaries(JSONArray arr){
        List<NewsSummary> list = new ArrayList<NewsSummary>();
        if(arr!=null){
            try {
                int count = arr.length();
                for (int j = 0; j < count; j++) {
                    // JSON null entries are skipped so that one gap does not end the loop.
                    if(arr.isNull(j)){
                        continue;
                    }
                    JSONObject it = arr.getJSONObject(j);
                    if(it == null){
                        continue;
                    }

                    NewsSummary summaryItem = new NewsSummary();
                    if (it.has("_id")) {
                        summaryItem._id = it.getString("_id");
                    }
                    if (it.has("url")) {
                        summaryItem.url = it.getString("url");
                    }
                    if (it.has("title")) {
                        summaryItem.title = it.getString("title");
                    }
                    if (it.has("author")) {
                        summaryItem.author = it.getString("author");
                    }
                    if (it.has("time")) {
                        summaryItem.time = it.getString("time");
                    }
                    if (it.has("createAt")) {
                        summaryItem.createAt = TimeUtils.parseIso8601(it.getString("createAt"));
                    }
                    if (it.has("summary")) {
                        summaryItem.summary = it.getString("summary");
                    }
                    if (it.has("feature_image")&& !it.isNull("feature_image")) {
                        summaryItem.feature_image = it.getString("feature_image");
                    }
                    if (it.has("isFavorite")) {
                        summaryItem.isFavorite = it.getBoolean("isFavorite");
                    }
                    if (it.has("isRead")) {
                        summaryItem.isRead = it.getBoolean("isRead");
                    }
                    if (it.has("readCount")) {
                        summaryItem.readCount = it.getInt("readCount");
                    }
                    if (it.has("likeCount")) {
                        summaryItem.likeCount = it.getInt("likeCount");
                    }
                    if (it.has("favoriteCount")) {
                        summaryItem.favoriteCount = it.getInt("favoriteCount");
                    }
                    if (it.has("readAt")) {
                        summaryItem.readAt = TimeUtils.parseIso8601(it.getString("readAt"));
                    }
                    if (it.has("likeAt")) {
                        summaryItem.likeAt = TimeUtils.parseIso8601(it.getString("likeAt"));
                    }
                    if (it.has("favoriteAt")) {
                        summaryItem.favoriteAt = TimeUtils.parseIso8601(it.getString("favoriteAt"));
                    }
                    if (it.has("__v")) {
                        summaryItem._v = it.getInt("__v");
                    }
                    if (it.has("type")) {
                        summaryItem.siteType = it.getString("type");
                    }
                    if (it.has("siteTitle")) {
                        summaryItem.siteTitle = it.getString("siteTitle");
                    }
                    if (it.has("siteId")) {
                        summaryItem.siteID = it.getString("siteId");
                    }
                    if (it.has("siteUrl")) {
                        summaryItem.siteUrl = it.getString("siteUrl");
                    }

                    // An item is added only after all of its fields parse. An entry that fails
                    // part-way is left out, together with every entry after it.
                    list.add(summaryItem);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return list;
    }

}
