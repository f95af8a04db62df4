/*
 * Turns article JSON from the server into NewsSummary objects and image lists, registers them in
 * the application's caches, and then writes them to the database on a pool thread. parseArticles
 * picks the array out of the response according to parentType, clears the article file cache, and
 * passes the array to parseArticleArray. parseArticleArray runs parseSummaryJson on each entry,
 * indexes ids under site and category keys, and stores the ordered id list for display. It then
 * hands the three collected maps to SaveArticlesTask. parseSummary takes a single article object
 * through the same parseSummaryJson.
 */
package com.hl.matrix.core.parser;

import android.os.AsyncTask;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleParser {
    /**
     * Shared application object. Parsing reads newsCache, articleFileCache and peopleParser
     * through it, and the save task reads dbHelper and accountManager.
     */
    private MatrixApplication app;

    public ArticleParser(MatrixApplication app){
        this.app = app;
    }

    /**
     * Returns the raw length of the article array, counting entries skipped as null. It returns 0
     * when the text is malformed or the array cannot be found. state may be null, in which case
     * the ids are stored per parentType instead of per display state.
     */
    public int parseArticles(String jsonStr,int parentType, UIDefine.DisplayState state){
        int count = 0;
        try{
            JSONArray arr = null;
            // these types deliver a bare array, the others an object holding "articles"
            if(parentType == 1
                    || parentType == 3
                    || parentType == 2
                    || parentType == 5){
                // The JSONArray constructor throws JSONException when the text is an object. A
                // response whose shape does not match its parentType therefore ends in the catch
                // and returns 0.
                arr = new JSONArray(jsonStr);
            }else {
                JSONObject json = new JSONObject(jsonStr);
                // Without an "articles" key arr stays null. parseArticleArray still runs and
                // stores an empty id list for this parentType or state.
                if(json.has("articles")){
                    arr = json.getJSONArray("articles");
                }
            }
            // Cleared before any summary is parsed: parsing saves each article's content into this
            // store, where the first save for an id wins. Malformed JSON never reaches this call.
            app.articleFileCache.clearPaths();
            count = parseArticleArray(arr,parentType,state);
        }catch(JSONException e){
            // malformed response: nothing parsed
        }
        return count;
    }

    /**
     * Returns null only when the text is not valid JSON. When images is given, this article's
     * image list is put into it under the article id. When images is null, the lists go into a
     * throwaway map.
     */
    public NewsSummary parseSummary(String jsonStr,Map<String,List<ImageItem>> images){
        NewsSummary summary = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            summary = parseSummaryJson(json,images);
        }catch(JSONException e){
            // malformed response: no summary
        }
        return summary;
    }

    /**
     * Copies each field only when its key is present. A value of the wrong type throws
     * JSONException, which skips every later step, including putSummary, but the partly filled
     * summary is still returned. Images, the content file and the read and favorite merges all
     * depend on summary._id being set first.
     */
    private NewsSummary parseSummaryJson(JSONObject json,Map<String,List<ImageItem>> images){
        // A null map is replaced by a local one so the image steps below can always write into it.
        if(images == null){
            images = new HashMap<String,List<ImageItem>>();
        }
        NewsSummary summary = new NewsSummary();
        try {
            if (json.has("_id")) {
                summary._id = json.getString("_id");
            }
            if (json.has("url")) {
                summary.url = json.getString("url");
            }
            if (json.has("title") && !json.isNull("title")) {
                summary.title = json.getString("title");
            }
            if (json.has("author") && !json.isNull("author")) {
                summary.author = json.getString("author");
            }
            if (json.has("time") && !json.isNull("time")) {
                summary.time = json.getString("time");
            }
            if (json.has("createAt")) {
                summary.createAt = TimeUtils.parseIso8601(json.getString("createAt"));
            }
            if (json.has("summary") && !json.isNull("summary")) {
                summary.summary = json.getString("summary");
            }
            if (json.has("feature_image")&& !json.isNull("feature_image")) {
                summary.feature_image = json.getString("feature_image");
            }
            if (json.has("isFavorite")) {
                summary.isFavorite = json.getBoolean("isFavorite");
            }
            if (json.has("isRead")) {
                summary.isRead = json.getBoolean("isRead");
            }
            if (json.has("readCount")) {
                summary.readCount = json.getInt("readCount");
            }
            if (json.has("likeCount")) {
                summary.likeCount = json.getInt("likeCount");
            }
            if (json.has("favoriteCount")) {
                summary.favoriteCount = json.getInt("favoriteCount");
            }
            if (json.has("readAt")) {
                summary.readAt = TimeUtils.parseIso8601(json.getString("readAt"));
            }
            if (json.has("likeAt")) {
                summary.likeAt = TimeUtils.parseIso8601(json.getString("likeAt"));
            }
            // The liker object is parsed by peopleParser. A JSON null liker leaves people unset.
            if (json.has("liker") && !json.isNull("liker")) {
                JSONObject liker = json.getJSONObject("liker");
                summary.people = app.peopleParser.parsePeople(liker);
            }
            if (json.has("favoriteAt")) {
                summary.favoriteAt = TimeUtils.parseIso8601(json.getString("favoriteAt"));
            }
            if (json.has("favoriteId")) {
                summary.favoriteID = json.getString("favoriteId");
            }
            if (json.has("isLike")) {
                summary.isLike = json.getBoolean("isLike");
            }
            if (json.has("__v")) {
                summary._v = json.getInt("__v");
            }
            if (json.has("type")) {
                summary.siteType = json.getString("type");
            }
            if (json.has("siteTitle")) {
                summary.siteTitle = json.getString("siteTitle");
            }
            if (json.has("siteId")) {
                summary.siteID = json.getString("siteId");
            }
            if (json.has("siteUrl")) {
                summary.siteUrl = json.getString("siteUrl");
            }

            // Runs before any addImage call for this id below, so the removal cannot drop the
            // images this response adds.
            app.newsCache.removeImages(summary._id);
            if (json.has("images") && !json.isNull("images")) {
                // A fresh list replaces any list already stored under this id, for example one
                // left by an earlier duplicate entry in the same batch.
                images.put(summary._id, new ArrayList<ImageItem>());
                JSONArray imgArr = json.getJSONArray("images");
                int count = imgArr.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = imgArr.getJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    ImageItem img = new ImageItem();
                    if (item.has("url")) {
                        img.url = item.getString("url");
                        // An entry with an empty url is skipped. An entry with no "url" key at all
                        // is still added, with url unset.
                        if(img.url.isEmpty()){
                            continue;
                        }
                    }
                    if (item.has("width")) {
                        img.width = item.getInt("width");
                    }
                    if (item.has("height")) {
                        img.height = item.getInt("height");
                    }
                    if (item.has("id")) {
                        img._id = item.getString("id");
                    }
                    app.newsCache.addImage(summary._id, img);
                    images.get(summary._id).add(img);
                }
            }

            //从文章内容中取出图片
            if(json.has("content")) {
                // Extracts the images embedded in the article content.
                String content = json.getString("content");
                app.articleFileCache.savePath(summary,content,true);

                org.jsoup.nodes.Document doc = Jsoup.parse(content);
                Elements results = doc.select("img");
                int count = results.size();
                // A list is created only when the content has img tags and the "images" step made
                // none. Content images are therefore appended after any listed ones.
                if (count > 0 && images.get(summary._id) == null) {
                    images.put(summary._id, new ArrayList<ImageItem>());
                }
                for(int i=0;i<count;i++) {
                    Element element = results.get(i);
                    // Jsoup's attr returns an empty string, not null, for a missing attribute, so
                    // both values here are non-null.
                    String originUrl = element.attr("origin-src");
                    String url = element.attr("lazy-src");
                    // If newsCache already holds an item for this lazy-src URL, that item is
                    // reused and keeps the fields set earlier, such as width and height. Otherwise
                    // a new item carrying only the url is made.
                    ImageItem imgItem = app.newsCache.getImage(url);
                    if (imgItem == null) {
                        imgItem = new ImageItem();
                        imgItem.url = url;
                    }
                    if (originUrl != null) {
                        imgItem.originUrl = originUrl;
                    }
                    imgItem.articleId = summary._id;

                    app.newsCache.addImage(summary._id, imgItem);
                    // Removing and then re-adding moves an equal item to the end, so it appears
                    // once and in content order. Example: the list is [A,B] and the content has C
                    // then B. Adding C gives [A,B,C], removing B gives [A,C], and adding B gives
                    // [A,C,B].
                    images.get(summary._id).remove(imgItem);
                    images.get(summary._id).add(imgItem);
                }
            }

            // Read state never goes back to unread here. Example: the cached copy has isRead true
            // and the response says false. The summary keeps true, and setPendingRead flags the
            // id.
            NewsSummary oldSummary = app.newsCache.getSummary(summary._id);
            if (oldSummary != null && oldSummary.isRead && !summary.isRead) {
                summary.isRead = oldSummary.isRead;
                app.newsCache.setPendingRead(summary._id,true);
            }
            summary.isDisplayRead = summary.isRead;

            // A favorite always ends up with a non-empty favoriteID. It takes the cached copy's id
            // when that one is non-empty, and otherwise the marker "none".
            if (summary.isFavorite && (summary.favoriteID==null || summary.favoriteID.isEmpty())) {
                if(oldSummary != null && oldSummary.favoriteID != null && !oldSummary.favoriteID.isEmpty()) {
                    summary.favoriteID = oldSummary.favoriteID;
                }else{
                    summary.favoriteID = "none";
                }
            }

            // Reached only when every step above completed without a JSONException.
            app.newsCache.putSummary(summary);

        }catch(JSONException e){
            e.printStackTrace();
        }
        return summary;
    }

    /**
     * Returns array.length(), counting skipped null entries, or 0 for a null array. The three maps
     * are filled here and handed over at the end. A TreeSet per key keeps the ids sorted and
     * without duplicates.
     */
    private int parseArticleArray(JSONArray array,int parentType, UIDefine.DisplayState state){
        int count = 0;
        try {
            Map<String, Set<String>> idsByKey = new HashMap<String,Set<String>>();
            Map<String, NewsSummary> summaries = new HashMap<String,NewsSummary>();
            Map<String, List<ImageItem>> images = new HashMap<String,List<ImageItem>>();
            // Keeps response order and becomes the list shown on screen. A duplicate id in the
            // response appears twice here but only once in the maps.
            List<String> ids = new ArrayList<String>();
            if (array != null) {
                count = array.length();
                for (int i = 0; i < count; i++) {
                    if(array.isNull(i)){
                        continue;
                    }
                    JSONObject json = array.getJSONObject(i);
                    if(json == null){
                        continue;
                    }

                    NewsSummary summary = parseSummaryJson(json,images);

                    //组合成新的key建立索引
                    String categoryKey = "";
                    // Only parentType 1 adds the fixed category key. Its articles are indexed
                    // under both that key and their site id, in newsCache and in idsByKey alike.
                    if(parentType == 1){
                        categoryKey = "ee4e7e63-a1f8-4857-add3-a977c916662f";
                    }
                    if(!categoryKey.isEmpty()) {
                        if (!idsByKey.containsKey(categoryKey)) {
                            idsByKey.put(categoryKey, new TreeSet<String>());
                        }
                        app.newsCache.addArticleId(categoryKey, summary._id);
                        idsByKey.get(categoryKey).add(summary._id);
                    }
                    String siteKey = summary.siteID;
                    if(!idsByKey.containsKey(siteKey)){
                        idsByKey.put(siteKey,new TreeSet<String>());
                    }
                    app.newsCache.addArticleId(siteKey, summary._id);
                    idsByKey.get(siteKey).add(summary._id);

                    summaries.put(summary._id,summary);
                    // An id is left out only when all four hold: a state exists, its classType is
                    // neither 5 nor 6, its displayType is "unread", and the merged isRead is true.
                    // Example: classType 2, displayType "unread", isRead true leaves the article
                    // out of ids, but it is still cached and saved.
                    if (state == null
                            || state.classType == 6
                                || state.classType == 5
                            || !state.displayType.equals("unread")
                            || !summary.isRead) {
                        ids.add(summary._id);
                    }
                }
            }

            //add ids to _id list
            if(state == null) {
                app.newsCache.putTypedList(parentType, ids);
            }else {
                app.newsCache.setDisplayList(state, ids);
            }

            //multiple-thread save
            SaveArticlesTask task = new SaveArticlesTask();
            task.setIdsByKey(idsByKey);
            task.setImages(images);
            task.setSummaries(summaries);
            // THREAD_POOL_EXECUTOR lets saves from several batches run in parallel instead of
            // queueing on AsyncTask's serial default. The empty byte array argument carries
            // nothing, and saveAll ignores it.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[0][]);

        }catch(JSONException e){
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Writes one parsed batch to the database. All three setters must be called before
     * executeOnExecutor, because doInBackground reads these fields on another thread.
     */
    private class SaveArticlesTask extends AsyncTask<byte[],Void,Boolean>{
        Map<String, NewsSummary> summaries;
        Map<String, List<ImageItem>> images;
        Map<String, Set<String>> idsByKey;

        /**
         * Runs on a pool thread and only delegates to saveAll.
         */
        @Override
        protected Boolean doInBackground(byte[]... params) {
            return saveAll(params);
        }

        /**
         * Runs on the main thread once saveAll returns. It forwards the result to AsyncTask's
         * default onPostExecute, which does nothing.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }

        public void setIdsByKey(Map<String, Set<String>> idsByKey) {
            this.idsByKey = idsByKey;
        }

        public void setImages(Map<String, List<ImageItem>> images) {
            this.images = images;
        }

        public void setSummaries(Map<String, NewsSummary> summaries) {
            this.summaries = summaries;
        }

        /**
         * Saves summaries under the current user id, then images, then site-to-article links. It
         * returns true whenever all three calls return, and any exception from them is not caught
         * here.
         */
        protected Boolean saveAll(byte[]... params){
            app.dbHelper.saveNewsSummaries(summaries,app.accountManager.getUserId());
            app.dbHelper.saveArticleImages(images);
            app.dbHelper.saveSiteArticleLinks(idsByKey);
            return true;
        }

        protected void notifyResult(Boolean result){
            super.onPostExecute(result);
        }

    }
}
