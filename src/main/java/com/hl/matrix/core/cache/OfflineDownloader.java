/*
 * Runs in two phases. First, startDownloadTask issues one unread-articles request per kept group,
 * plus one favorites request when that setting is on. Each reply is parsed in onArticles, which
 * counts pendingRequests down, and the last reply either finishes the run or starts a thread that
 * loads every distinct image URL. Counters are guarded by the object lock, while the flags and
 * image counters are volatile, so pollers read them without locking. groups must be filled by
 * prepareGroups or startDownload before start, because startDownloadTask reads only that list.
 */
package com.hl.matrix.core.cache;

import com.hl.matrix.api.DownloadChild;
import com.hl.matrix.api.DownloadItem;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.util.TimeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline download: fetches the unread articles of the selected subscribe groups (and the
 * favorites when that setting is on) with their content, then, when image download is on, loads
 * their images into the image disk cache. Progress is polled by the download screen and
 * AlarmReceiver.
 */
public class OfflineDownloader {
    private final MatrixApplication app;
    /**
     * The groups kept by the last prepareGroups call; each call replaces the contents rather than
     * adding to them.
     */
    private final List<DownloadItem> groups = new ArrayList<DownloadItem>();
    /**
     * Ids of every article parsed in the current run, in reply order; the image phase reads it.
     */
    private final List<String> articleIds = new ArrayList<String>();
    private volatile boolean downloading = false;
    private volatile boolean canceled = false;
    private volatile boolean finished = false;
    /**
     * Replies still outstanding; the switch to the image phase happens when this reaches 0.
     */
    private int pendingRequests = 0;
    /**
     * The number of requests issued in this run, used as the denominator of the article half of
     * getProgress.
     */
    private int requestCount = 0;
    private int totalCount = 0;
    /**
     * Counts only parsed articles that already have a cached file in articleFileCache.
     */
    private int successCount = 0;
    private volatile int imageTotal = 0;
    private volatile int imageDownloaded = 0;

    public OfflineDownloader(MatrixApplication app) {
        this.app = app;
    }

    /**
     * Keeps the checked and enabled groups; true when at least one is left.
     */
    public synchronized boolean prepareGroups(List<DownloadItem> items) {
        groups.clear();
        for (DownloadItem item : items) {
            if (item != null && item.checked && item.enabled) {
                groups.add(item);
            }
        }
        return !groups.isEmpty();
    }

    /**
     * Used by the timer: true when there is something to download.
     */
    public boolean startDownload(List<DownloadItem> items) {
        // prepareGroups sits left of || so it always runs and refreshes groups, even when the
        // favorites setting alone would make the result true.
        return prepareGroups(items) || app.settings.isDownloadFavorite();
    }

    public void start() {
        // The flag is raised before any request goes out. canceled is not touched here, so a prior
        // stopDownload still applies until setCanceled(false) is called.
        setDownloading(true);
        startDownloadTask();
    }

    public synchronized void startDownloadTask() {
        finished = false;
        articleIds.clear();
        totalCount = 0;
        successCount = 0;
        imageTotal = 0;
        imageDownloaded = 0;
        pendingRequests = 0;
        // getMaxArticleNum must hold a decimal integer; otherwise parseInt throws
        // NumberFormatException before any request is sent.
        int limit = Integer.parseInt(app.settings.getMaxArticleNum());
        // One timestamp is shared by every request in the run.
        String now = TimeUtils.formatIso8601(TimeUtils.currentLocalTime());
        for (DownloadItem group : groups) {
            List<Subscribe> subscribes = new ArrayList<Subscribe>();
            for (DownloadChild child : group.children) {
                Subscribe subscribe = app.subscribeManager.findItemById(child.subscribeId);
                // A child counts only while it is checked and its subscription is still present in
                // subscribeManager.
                if (child.checked && subscribe != null) {
                    subscribes.add(subscribe);
                }
            }
            if (!subscribes.isEmpty()
                    && app.articleApi.findArticles("unread", now, "", limit, true, subscribes, new ArticlesHandler(0))) {
                pendingRequests++;
            }
        }
        if (app.settings.isDownloadFavorite()) {
            pendingRequests++;
            // The favorites request is counted before it is made and is tagged with parent type 2.
            app.articleApi.findFavorite(now, "", limit, true, "", new ArticlesHandler(2));
        }
        // Fixed for the rest of the run; for example, three groups plus favorites give 4.
        requestCount = pendingRequests;
        // With nothing to fetch, such as no checked children and favorites off, the run ends at
        // once, and finished is true unless the run was canceled.
        if (pendingRequests == 0) {
            finish();
        }
    }

    private synchronized void onArticles(byte[] body, int parentType) {
        // Nothing is parsed after a cancel or from a failed request's null body.
        if (!canceled && body != null) {
            UIDefine.DisplayState state = new UIDefine.DisplayState();
            state.displayType = "all";
            totalCount += app.articleParser.parseArticles(new String(body), parentType, state);
            List<String> ids = app.newsCache.takeDisplayList(state);
            for (String id : ids) {
                // successCount includes only ids whose content is already cached, so it can be
                // lower than totalCount.
                if (app.articleFileCache.hasCachedPath(id)) {
                    successCount++;
                }
            }
            articleIds.addAll(ids);
        }
        // The count drops for every reply, including failures and canceled runs, so one failed
        // request does not stall the run.
        pendingRequests--;
        if (pendingRequests == 0) {
            // Images are skipped when the run was canceled or the image setting is off.
            if (canceled || !app.settings.isDownloadImage()) {
                finish();
            } else {
                // Passes a copy of the ids as they stand at this moment.
                downloadImages(new ArrayList<String>(articleIds));
            }
        }
    }

    private void downloadImages(final List<String> ids) {
        final List<String> urls = new ArrayList<String>();
        for (String id : ids) {
            List<ImageItem> images = app.newsCache.getImages(id);
            if (images != null) {
                for (ImageItem image : images) {
                    // Empty URLs are skipped and a URL shared by several articles is fetched once;
                    // for example, two articles with the same single image give imageTotal 1.
                    if (!image.url.isEmpty() && !urls.contains(image.url)) {
                        urls.add(image.url);
                    }
                }
            }
        }
        // Set before the thread starts, so getProgress already sees the image total.
        imageTotal = urls.size();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // canceled is checked before each URL; an image that is already loading is loaded
                // to the end first.
                for (String url : urls) {
                    if (canceled) {
                        break;
                    }
                    ImageLoader.getInstance().loadImageSync(url);
                    // Counts attempts, not successes: it rises whatever loadImageSync returned.
                    imageDownloaded++;
                }
                // Also reached after a cancel break, which leaves finished false.
                finish();
            }
        }).start();
    }

    private void finish() {
        // finished means the run ended without a cancel; downloading drops in either case.
        finished = !canceled;
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void stopDownload() {
        // Replies still in flight arrive and count down but parse nothing, and the image thread
        // stops before its next URL.
        canceled = true;
        downloading = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public synchronized int getTotalCount() {
        return totalCount;
    }

    public synchronized int getSuccessCount() {
        return successCount;
    }

    public int getImageTotal() {
        return imageTotal;
    }

    public int getImageDownloaded() {
        return imageDownloaded;
    }

    public String getImageProgressText() {
        // Integer percent: 3 of 8 images gives 37%, and 0 images shows 0%.
        return String.format("%d%%", imageTotal == 0 ? 0 : imageDownloaded * 100 / imageTotal);
    }

    /**
     * Articles count for the first half and images for the second.
     */
    public synchronized int getProgress() {
        // Each half runs from 0 to 50 with integer division. With 4 requests and 1 pending,
        // articles = 3*50/4 = 37 and images = 0, giving 37. After all replies, with 5 of 20 images
        // loaded, the total is 50+12 = 62. With no images at all, it is 50+50 = 100.
        int articles = requestCount == 0 ? 50 : (requestCount - pendingRequests) * 50 / requestCount;
        int images = imageTotal == 0 ? (pendingRequests == 0 ? 50 : 0) : imageDownloaded * 50 / imageTotal;
        // finished forces 100, but a canceled run never sets finished, so its progress stays where
        // it stopped.
        return finished ? 100 : articles + images;
    }

    /**
     * Sends both outcomes to onArticles with the request's parent type; a failure passes a null
     * body, so only the count moves.
     */
    private class ArticlesHandler extends AsyncHttpResponseHandler {
        private final int parentType;

        ArticlesHandler(int parentType) {
            this.parentType = parentType;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            onArticles(body, parentType);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            onArticles(null, parentType);
        }
    }
}
