/*
 * Holds article data in memory: summaries by id, article ids per feed, images by key and by url,
 * and built pages of ids per display state or integer type. It also holds the pending read, like
 * and favorite changes mirrored into app.settings. buildDisplayList filters and orders ids by a
 * timestamp and cuts a page of 20 after lastId; refreshDisplayList stores that page and
 * takeDisplayList hands it out once. The read, favorite and like actions change a summary in
 * place, call articleApi and save through dbHelper, with markReadBatch saving on a background
 * SaveTask. The summary, feed, image and display-list methods lock the instance; the action,
 * pending-set and typed-list methods do not.
 */
package com.hl.matrix.core.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.util.ImageUtils;
import com.hl.matrix.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class NewsCache {
    public MatrixApplication app;
    /**
     * Feed (site) id to its article ids; addArticleId creates TreeSets, so those ids iterate in
     * string order, while setArticleIdsByFeed installs the caller's own map and sets.
     */
    private Map<String, Set<String>> articleIdsByFeed = new HashMap<>();
    /**
     * Pages built for each display state, held until takeDisplayList removes them.
     */
    private Map<UIDefine.DisplayState, List<String>> displayLists = new HashMap<>();
    private Map<Integer, List<String>> typedLists = new HashMap<>();
    /**
     * Article id to summary; getSummary covers misses by returning a new NewsSummary that is not
     * stored.
     */
    private Map<String, NewsSummary> summaries = new HashMap<>();
    private Map<String, List<ImageItem>> imagesByKey = new HashMap<>();
    /**
     * Url to image, filled by addImage and setImagesByKey; neither removeImages nor setImagesByKey
     * clears it, so getImage still finds urls whose key list is gone.
     */
    private Map<String, ImageItem> imagesByUrl = new HashMap<>();
    /**
     * Article id to the markAsRead flag not yet sent; the setter methods write each change back to
     * app.settings.
     */
    private Map<String, Boolean> pendingReadFlags = new HashMap<>();
    private Set<String> pendingLikeIds = new HashSet<>();
    private Set<String> pendingUnlikeIds = new HashSet<>();
    /**
     * The add methods keep favorite and unfavorite ids disjoint, as they do for like and unlike.
     */
    private Set<String> pendingFavIds = new HashSet<>();
    private Set<String> pendingUnfavIds = new HashSet<>();

    public NewsCache(MatrixApplication app) {
        this.app = app;
    }

    /**
     * Removing before adding moves an item already in the key's list (by ImageItem.equals) to the
     * end instead of listing it twice; the url index then points at this newest item.
     */
    public synchronized void addImage(String key, ImageItem image) {
        if(!this.imagesByKey.containsKey(key)) {
            this.imagesByKey.put(key, new ArrayList());
        }

        ((List)this.imagesByKey.get(key)).remove(image);
        ((List)this.imagesByKey.get(key)).add(image);
        this.imagesByUrl.put(image.url, image);
    }

    /**
     * Returns url when the image loader's disk cache has a file for it. Otherwise it returns the
     * ImageItem's originUrl when that one is on disk, and an empty string when neither is.
     */
    public synchronized String resolveImagePath(String url) {
        if(!ImageLoader.getInstance().getDiskCache().get(url).exists()) {
            ImageItem image = this.getImage(url);
            if(image != null && image.originUrl != null && ImageLoader.getInstance().getDiskCache().get(image.originUrl).exists()) {
                url = image.originUrl;
            } else {
                url = "";
            }
        }

        return url;
    }

    /**
     * Looks in the loader's memory cache first. With memoryOnly true the memory result, possibly
     * null, is final. Otherwise a miss decodes the disk file through
     * ImageUtils.decodeSampledBitmap, or gives null when no file exists. The decoded bitmap is not
     * put into the memory cache.
     */
    public synchronized Bitmap getBitmap(String url, boolean memoryOnly) {
        Object bitmap = ImageLoader.getInstance().getMemoryCache().get(url);
        if(memoryOnly || bitmap != null) {
            return (Bitmap)bitmap;
        }

        File file = ImageLoader.getInstance().getDiskCache().get(url);
        if(!file.exists()) {
            return (Bitmap)bitmap;
        }

        bitmap = ImageUtils.decodeSampledBitmap(file.getPath());
        return (Bitmap)bitmap;
    }

    public synchronized void removeImages(String key) {
        this.imagesByKey.remove(key);
    }

    /**
     * getSummary gives a new object that is not stored for an unknown id, so this only changes
     * summaries already in the cache.
     */
    public synchronized void updateSummary(NewsSummary summary) {
        this.getSummary(summary._id).copyFrom(summary);
    }

    public synchronized void setArticleIdsByFeed(Map<String, Set<String>> articleIdsByFeed) {
        this.articleIdsByFeed = articleIdsByFeed;
    }

    /**
     * A feed's set is created on first use; adding an id twice keeps one entry.
     */
    public synchronized void addArticleId(String feedId, String articleId) {
        if(!this.articleIdsByFeed.containsKey(feedId)) {
            this.articleIdsByFeed.put(feedId, new TreeSet());
        }

        ((Set)this.articleIdsByFeed.get(feedId)).add(articleId);
    }

    public synchronized void setDisplayList(UIDefine.DisplayState state, List<String> ids) {
        this.displayLists.put(state, ids);
    }

    /**
     * Each page can be taken once: the entry is removed, and a later call gets a new empty list
     * until setDisplayList or refreshDisplayList stores another.
     */
    public synchronized List<String> takeDisplayList(UIDefine.DisplayState state) {
        List ids = (List)this.displayLists.get(state);
        this.displayLists.remove(state);
        return ids == null?new ArrayList():ids;
    }

    /**
     * Same take-once rule as takeDisplayList, for integer types, without locking.
     */
    public List<String> takeTypedList(int type) {
        List ids = (List)this.typedLists.get(Integer.valueOf(type));
        this.typedLists.remove(Integer.valueOf(type));
        return ids == null?new ArrayList():ids;
    }

    public void putTypedList(int type, List<String> ids) {
        this.typedLists.put(Integer.valueOf(type), ids);
    }

    /**
     * Returns up to one page of ids, newest first, that come after lastId. Keys are timestamps;
     * ids that share one are all kept, in the order put.
     */
    public synchronized List<String> buildDisplayList(List<Subscribe> subscribes, UIDefine.DisplayState state, String lastId) {
        // Keyed by a timestamp and sorted newest first. Since ReverseLongComparator never reports
        // equality, two ids with the same timestamp are both kept instead of one replacing the
        // other.
        TreeMap sortedIds = new TreeMap(new ReverseLongComparator(this));
        // With subscriptions the candidates are the ids of each subscribed feed. With a null or
        // empty list every cached summary is scanned, and only the classType 5, classType 6 and
        // history filters apply there.
        if(subscribes != null && !subscribes.isEmpty()) {
            for(int index = 0; index < subscribes.size(); ++index) {
                Subscribe subscribe = subscribes.get(index);
                if(subscribe != null && subscribe.site != null && this.articleIdsByFeed.containsKey(subscribe.site._id)) {
                    Iterator idIterator = ((Set)this.articleIdsByFeed.get(subscribe.site._id)).iterator();

                    while(idIterator.hasNext()) {
                        String articleId = (String)idIterator.next();
                        NewsSummary summary = this.getSummary(articleId);
                        // Ids whose summary has an empty _id are skipped.
                        if(!summary._id.isEmpty()) {
                            String summaryId = summary._id;
                            // Articles of this feed are always listed, whatever the display filter.
                            if(subscribe.site._id.equals("ee4e7e63-a1f8-4857-add3-a977c916662f")) {
                                sortedIds.put(Long.valueOf(summary.createAt), summaryId);
                            } else if(state.classType == 5) {
                                if(summary.isFavorite) {
                                    if(summary.favoriteAt == 0L) {
                                        sortedIds.put(Long.valueOf(summary.createAt), summaryId);
                                    } else {
                                        sortedIds.put(Long.valueOf(summary.favoriteAt), summaryId);
                                    }
                                }
                            } else if(state.displayType.equals("all")) {
                                sortedIds.put(Long.valueOf(summary.createAt), summaryId);
                            } else if(state.displayType.equals("unread")) {
                                // Unread means not display-read and created after the
                                // subscription's readAllAt, as parsed by
                                // TimeUtils.parseIso8601.
                                if(!summary.isDisplayRead && TimeUtils.parseIso8601(subscribe.readAllAt) < summary.createAt) {
                                    sortedIds.put(Long.valueOf(summary.createAt), summaryId);
                                }
                            } else if(state.displayType.equals("history") && summary.isRead) {
                                if(summary.readAt == 0L) {
                                    sortedIds.put(Long.valueOf(summary.createAt), summaryId);
                                } else {
                                    sortedIds.put(Long.valueOf(summary.readAt), summaryId);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Iterator entryIterator = this.summaries.entrySet().iterator();
            while(entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)entryIterator.next();
                NewsSummary value = (NewsSummary)entry.getValue();
                if(state.classType == 5) {
                    // An empty groupID in the state accepts favorites of every group; otherwise
                    // favoriteID must equal it.
                    if(value.isFavorite && (state.groupID.isEmpty() || value.favoriteID != null && value.favoriteID.equals(state.groupID))) {
                        if(value.favoriteAt == 0L) {
                            sortedIds.put(Long.valueOf(value.createAt), value._id);
                        } else {
                            sortedIds.put(Long.valueOf(value.favoriteAt), value._id);
                        }
                    }
                } else if(state.classType == 6) {
                    // classType 6 keeps summaries that have people with a non-empty id, keyed by
                    // likeAt.
                    if(value.people != null && !value.people.id.isEmpty()) {
                        sortedIds.put(Long.valueOf(value.likeAt), value._id);
                    }
                } else if(state.displayType.equals("history") && value.isRead) {
                    if(value.readAt == 0L) {
                        sortedIds.put(Long.valueOf(value.createAt), value._id);
                    } else {
                        sortedIds.put(Long.valueOf(value.readAt), value._id);
                    }
                }
            }
        }

        // Paging starts just after lastId, or at 0 when lastId is empty or not found, and takes at
        // most 20 ids. With 45 ids and lastId at index 19, start is 20 and end 40; with lastId at
        // 39, end is clamped to 45; with lastId last, start equals end and the page is empty.
        // lastId must not be null.
        byte firstIndex = 0;
        ArrayList ids = new ArrayList(sortedIds.values());
        int start;
        if(!lastId.isEmpty()) {
            start = ids.indexOf(lastId);
            if(start < 0) {
                start = firstIndex;
            } else {
                start = start + 1;
            }
        } else {
            start = 0;
        }

        // One page holds at most 20 ids, starting after lastId.
        int end = start + 20;
        if(end > ids.size()) {
            end = ids.size();
        }

        return ids.subList(start, end);
    }

    public synchronized boolean hasSummary(String id) {
        return this.summaries.containsKey(id);
    }

    /**
     * Never returns null; a miss yields a new NewsSummary that is not stored, so changes made to
     * it do not reach the cache.
     */
    public synchronized NewsSummary getSummary(String id) {
        NewsSummary summary = this.summaries.get(id);
        return summary == null?new NewsSummary():summary;
    }

    /**
     * Installs the caller's map itself, so later changes through either reference are shared.
     */
    public synchronized void setSummaries(Map<String, NewsSummary> summaries) {
        this.summaries = summaries;
    }

    public synchronized void putSummary(NewsSummary summary) {
        this.summaries.put(summary._id, summary);
    }

    /**
     * Also indexes each non-null image by url. The url index is added to, not replaced, so images
     * from the previous map stay reachable through getImage.
     */
    public synchronized void setImagesByKey(Map<String, List<ImageItem>> imagesByKey) {
        this.imagesByKey = imagesByKey;
        Iterator entryIterator = imagesByKey.entrySet().iterator();

        while(entryIterator.hasNext()) {
            List images = (List)((Map.Entry)entryIterator.next()).getValue();
            Iterator imageIterator = images.iterator();

            while(imageIterator.hasNext()) {
                ImageItem image = (ImageItem)imageIterator.next();
                if(image != null) {
                    this.imagesByUrl.put(image.url, image);
                }
            }
        }
    }

    public synchronized List<ImageItem> getImages(String key) {
        return (List)this.imagesByKey.get(key);
    }

    /**
     * Keeps the images ImageUtils.isLargeEnough accepts, and only the first of each width and
     * height pair. For 640x480, 640x480, 320x240, all accepted, the second 640x480 shares the
     * first one's SizeKey and is dropped. Returns null for an unknown key.
     */
    public synchronized List<ImageItem> getUniqueImages(String key) {
        List images = this.getImages(key);
        if(images == null) {
            return null;
        } else {
            HashSet seenSizes = new HashSet();
            ArrayList uniqueImages = new ArrayList();
            Iterator iterator = images.iterator();

            while(iterator.hasNext()) {
                ImageItem image = (ImageItem)iterator.next();
                NewsCache.SizeKey sizeKey = new NewsCache.SizeKey(image.width, image.height);
                if(ImageUtils.isLargeEnough(image) && !seenSizes.contains(sizeKey)) {
                    seenSizes.add(sizeKey);
                    uniqueImages.add(image);
                }
            }

            return uniqueImages;
        }
    }

    /**
     * An article already marked read is skipped; markAsRead false only marks it display-read in
     * markReadBatch.
     */
    public void markRead(String id, boolean markAsRead) {
        if(!this.getSummary(id).isRead) {
            HashMap<String, Boolean> readFlags = new HashMap<>();
            readFlags.put(id, markAsRead);
            markReadBatch(readFlags);
        }
    }

    /**
     * Each known summary not yet read gets isDisplayRead, and with a true flag also isRead, readAt
     * and one more readCount. Its subscription, when it has a groupID, loses one unread count and
     * is collected under that group. Ids already read are removed from the caller's own map before
     * it goes to articleApi, while unknown ids stay in it. The database writes then run on
     * SaveTask in the thread pool. An empty map does nothing; a map of only read ids still sends
     * an empty map and runs the task.
     */
    public void markReadBatch(Map<String, Boolean> readFlags) {
        if(!readFlags.isEmpty()) {
            HashMap changedSummaries = new HashMap();
            Object changedGroups = new HashMap();
            HashSet alreadyRead = new HashSet();
            Iterator iterator = readFlags.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String key = (String)entry.getKey();
                Boolean markAsRead = (Boolean)entry.getValue();
                NewsSummary summary = this.summaries.get(key);
                if(summary != null) {
                    if(summary.isRead) {
                        alreadyRead.add(key);
                    } else {
                        summary.isDisplayRead = true;
                        if(markAsRead.booleanValue()) {
                            summary.isRead = true;
                            summary.readAt = TimeUtils.currentLocalTime();
                            ++summary.readCount;
                        }

                        changedSummaries.put(summary._id, summary);
                        Subscribe subscribe = this.app.subscribeManager.findItemBySummary(summary);
                        if(subscribe != null && !subscribe.groupID.isEmpty()) {
                            --subscribe.unReadCount;
                            if(!((Map)changedGroups).containsKey(subscribe.groupID)) {
                                ((Map)changedGroups).put(subscribe.groupID, new ArrayList());
                            }

                            ((List)((Map)changedGroups).get(subscribe.groupID)).add(subscribe);
                        }
                    }
                }
            }

            iterator = alreadyRead.iterator();

            while(iterator.hasNext()) {
                String id = (String)iterator.next();
                readFlags.remove(id);
            }

            this.app.articleApi.markRead(readFlags);
            NewsCache.SaveTask task = new NewsCache.SaveTask();
            task.setSummaries(changedSummaries);
            task.setGroups((Map)changedGroups);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new byte[0][]);
        }
    }

    /**
     * Runs on the caller's thread. The summary is changed in place and articleApi is told. The
     * group's articleCount and the profile's favoriteCount each go up by one and are saved, and
     * the summary is saved last for the current user.
     */
    public void addToFavorite(String id, String favoriteID) {
        NewsSummary summary = this.getSummary(id);
        summary.isFavorite = true;
        summary.favoriteAt = TimeUtils.currentLocalTime();
        summary.favoriteID = favoriteID;
        this.app.articleApi.favoriteArticle(id);
        FavoriteGroupItem group = this.app.accountManager.findFavoriteGroup(favoriteID);
        if(group != null) {
            ++group.articleCount;
            this.app.dbHelper.updateFavoriteGroupItem(group, this.app.accountManager.getUserId());
        }

        UserProfile profile = this.app.accountManager.getAccount();
        if(profile != null) {
            ++profile.favoriteCount;
            this.app.dbHelper.saveConfig(profile);
        }

        this.app.dbHelper.updateNewsSummary(summary, this.app.accountManager.getUserId());
    }

    /**
     * Mirror of addToFavorite; the group is found by the summary's favoriteID, which, like
     * favoriteAt, is left as it was.
     */
    public void removeFromFavorite(String id) {
        NewsSummary summary = this.getSummary(id);
        summary.isFavorite = false;
        FavoriteGroupItem group = this.app.accountManager.findFavoriteGroup(summary.favoriteID);
        if(group != null) {
            --group.articleCount;
            this.app.dbHelper.updateFavoriteGroupItem(group, this.app.accountManager.getUserId());
        }

        this.app.articleApi.unFavoriteArticle(id);
        UserProfile profile = this.app.accountManager.getAccount();
        if(profile != null) {
            --profile.favoriteCount;
            this.app.dbHelper.saveConfig(profile);
        }

        this.app.dbHelper.updateNewsSummary(summary, this.app.accountManager.getUserId());
    }

    /**
     * Adds one to likeCount locally before telling articleApi, then saves the summary; unlike
     * subtracts one in the same order.
     */
    public void like(String id) {
        NewsSummary summary = this.getSummary(id);
        summary.isLike = true;
        ++summary.likeCount;
        this.app.articleApi.likeArticle(id);
        this.app.dbHelper.updateNewsSummary(summary, this.app.accountManager.getUserId());
    }

    public void unlike(String id) {
        NewsSummary summary = this.getSummary(id);
        summary.isLike = false;
        --summary.likeCount;
        this.app.articleApi.unlikeArticle(id);
        this.app.dbHelper.updateNewsSummary(summary, this.app.accountManager.getUserId());
    }

    /**
     * Replaces the five pending collections with copies of what app.settings holds, so edits here
     * reach settings only when a setter writes them back.
     */
    public void loadPendingSets() {
        this.pendingReadFlags = new HashMap<>(this.app.settings.getMarkReadArticles());
        this.pendingLikeIds = new HashSet<>(this.app.settings.getLikeArticleIds());
        this.pendingUnlikeIds = new HashSet<>(this.app.settings.getUnlikeArticleIds());
        this.pendingFavIds = new HashSet<>(this.app.settings.getFavoriteArticleIds());
        this.pendingUnfavIds = new HashSet<>(this.app.settings.getUnfavoriteArticleIds());
    }

    /**
     * Clears memory only; settings keep their copies, so loadPendingSets would bring them back.
     */
    public void clearPendingSets() {
        this.pendingReadFlags.clear();
        this.pendingLikeIds.clear();
        this.pendingUnlikeIds.clear();
        this.pendingFavIds.clear();
        this.pendingUnfavIds.clear();
    }

    /**
     * Builds a page, stores it under state for takeDisplayList, and returns its size, at most 20.
     */
    public int refreshDisplayList(List<Subscribe> subscribes, UIDefine.DisplayState state, String lastId) {
        List ids = this.buildDisplayList(subscribes, state, lastId);
        if(ids != null) {
            this.displayLists.put(state, ids);
            return ids.size();
        } else {
            return 0;
        }
    }

    /**
     * Passes copies, so the clears below do not empty what was handed to articleApi. The settings
     * copies are not cleared.
     */
    public void flushPendingSets() {
        this.app.articleApi.markRead(new HashMap(this.pendingReadFlags));
        this.app.articleApi.likeArticles(new HashSet(this.pendingLikeIds));
        this.app.articleApi.unlikeArticles(new HashSet(this.pendingUnlikeIds));
        this.app.articleApi.favoriteArticles(new HashSet(this.pendingFavIds));
        this.app.articleApi.unFavoriteArticles(new HashSet(this.pendingUnfavIds));
        this.pendingReadFlags.clear();
        this.pendingLikeIds.clear();
        this.pendingUnlikeIds.clear();
        this.pendingFavIds.clear();
        this.pendingUnfavIds.clear();
    }

    /**
     * Here and in the other pending-read methods, the whole map is written to settings after every
     * change.
     */
    public void setPendingRead(String id, boolean markAsRead) {
        this.pendingReadFlags.put(id, Boolean.valueOf(markAsRead));
        this.app.settings.setMarkReadArticles(this.pendingReadFlags);
    }

    public void putPendingReads(Map<String, Boolean> readFlags) {
        this.pendingReadFlags.putAll(readFlags);
        this.app.settings.setMarkReadArticles(this.pendingReadFlags);
    }

    public void removePendingReads(Set<String> ids) {
        Iterator iterator = ids.iterator();

        while(iterator.hasNext()) {
            String id = (String)iterator.next();
            this.pendingReadFlags.remove(id);
        }

        this.app.settings.setMarkReadArticles(this.pendingReadFlags);
    }

    /**
     * Pending like and unlike ids stay disjoint: adding to one removes from the other, and both
     * are saved.
     */
    public void addPendingLikeIds(Set<String> ids) {
        this.pendingLikeIds.addAll(ids);
        this.pendingUnlikeIds.removeAll(ids);
        this.app.settings.setLikeArticleIds(this.pendingLikeIds);
        this.app.settings.setUnlikeArticleIds(this.pendingUnlikeIds);
    }

    public void addPendingUnlikeIds(Set<String> ids) {
        this.pendingUnlikeIds.addAll(ids);
        this.pendingLikeIds.removeAll(ids);
        this.app.settings.setLikeArticleIds(this.pendingLikeIds);
        this.app.settings.setUnlikeArticleIds(this.pendingUnlikeIds);
    }

    /**
     * Only the like set changes, so only it is saved.
     */
    public void removePendingLikeIds(Set<String> ids) {
        this.pendingLikeIds.removeAll(ids);
        this.app.settings.setLikeArticleIds(this.pendingLikeIds);
    }

    public void removePendingUnlikeIds(Set<String> ids) {
        this.pendingUnlikeIds.removeAll(ids);
        this.app.settings.setUnlikeArticleIds(this.pendingUnlikeIds);
    }

    /**
     * Same disjoint rule as the like pair: ids added here leave the unfavorite set, and both sets
     * are saved.
     */
    public void addPendingFavIds(Set<String> ids) {
        this.pendingFavIds.addAll(ids);
        this.pendingUnfavIds.removeAll(ids);
        this.app.settings.setFavoriteArticleIds(this.pendingFavIds);
        this.app.settings.setUnfavoriteArticleIds(this.pendingUnfavIds);
    }

    public void removePendingFavIds(Set<String> ids) {
        this.pendingFavIds.removeAll(ids);
        this.app.settings.setFavoriteArticleIds(this.pendingFavIds);
    }

    public void addPendingUnfavIds(Set<String> ids) {
        this.pendingUnfavIds.addAll(ids);
        this.pendingFavIds.removeAll(ids);
        this.app.settings.setUnfavoriteArticleIds(this.pendingUnfavIds);
        this.app.settings.setFavoriteArticleIds(this.pendingFavIds);
    }

    public void removePendingUnfavIds(Set<String> ids) {
        this.pendingUnfavIds.removeAll(ids);
        this.app.settings.setUnfavoriteArticleIds(this.pendingUnfavIds);
    }

    // Articles not newer than the subscription's read-all time become read; newer unread ones raise its unread count.
    public synchronized Map<String, NewsSummary> markGroupRead(Subscribe subscribe) {
        // Returns null when the feed has no id set, and only looks at summaries not yet
        // display-read. With readAllAt parsing to 1000, an article created at 900 is marked and
        // returned keyed by article id, while one created at 1100 adds one to unReadCount.
        Set articleIds = (Set)this.articleIdsByFeed.get(subscribe.site._id);
        if(articleIds == null) {
            return null;
        } else {
            HashMap markedSummaries = new HashMap();
            Iterator iterator = articleIds.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    String articleId = (String)iterator.next();
                    NewsSummary summary = this.getSummary(articleId);
                    if(!summary.isDisplayRead) {
                        if(summary.createAt <= TimeUtils.parseIso8601(subscribe.readAllAt)) {
                            if(summary != null) {
                                summary.isDisplayRead = true;
                            }

                            markedSummaries.put(articleId, summary);
                        } else {
                            ++subscribe.unReadCount;
                        }
                    }
                }

                return markedSummaries;
            }
        }
    }

    /**
     * The article's images that its page still has to show, in list order. Never returns null.
     */
    public synchronized List<ImageItem> getPendingImages(String id) {
        // Returns a copy, so the caller can change the list without changing the cache.
        List<ImageItem> images = this.getImages(id);
        return images == null ? new ArrayList<ImageItem>() : new ArrayList<ImageItem>(images);
    }

    /**
     * Not synchronized; reads the url index filled by addImage and setImagesByKey.
     */
    public ImageItem getImage(String url) {
        return this.imagesByUrl.get(url);
    }

    /**
     * Value key for a width and height pair, used by getUniqueImages to spot repeated sizes in a
     * HashSet.
     */
    class SizeKey {
        int width = 0;
        int height = 0;

        SizeKey(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public boolean equals(Object other) {
            boolean result = false;
            if(other != null) {
                if(this == other) {
                    result = true;
                } else if(other instanceof NewsCache.SizeKey) {
                    NewsCache.SizeKey otherKey = (NewsCache.SizeKey)other;
                    result = this.width == otherKey.width && this.height == otherKey.height;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            // For 640x480 this gives 31*640+480 = 20320; pairs that collide on this value still
            // differ through equals.
            return 31 * this.width + this.height;
        }
    }

    /**
     * Carries the summaries and subscription groups changed by markReadBatch and saves them for
     * the current user off the main thread; a null map is skipped.
     */
    private class SaveTask extends AsyncTask<byte[], Integer, Boolean> {
        private Map<String, NewsSummary> summaries = new HashMap();
        private Map<String, List<Subscribe>> groups = new HashMap();

        private SaveTask() {
        }

        public void setSummaries(Map<String, NewsSummary> summaries) {
            this.summaries = summaries;
        }

        public void setGroups(Map<String, List<Subscribe>> groups) {
            this.groups = groups;
        }

        protected Boolean doInBackground(byte[]... params) {
            if(this.summaries != null) {
                NewsCache.this.app.dbHelper.saveNewsSummaries(this.summaries, NewsCache.this.app.accountManager.getUserId());
            }

            if(this.groups != null) {
                NewsCache.this.app.dbHelper.saveSubscriptions(this.groups, NewsCache.this.app.accountManager.getUserId(), false);
            }

            return Boolean.valueOf(true);
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
