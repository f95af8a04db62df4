/*
 * Exposes one article's data and reader actions to JavaScript running in a WebView, where page
 * script can call each @JavascriptInterface method. Article fields come from a NewsSummary that is
 * looked up in app.newsCache by newsID the first time a getter needs it, then kept in the summary
 * field. So setApplication and setNewsID must run before the page calls in, and a later setNewsID
 * does not clear a summary that is already loaded. getJson bundles the getters, the theme and the
 * reader settings into one JSON string. Image taps start ImagePreviewActivity or background image
 * tasks, and scroll, width and full-screen events go to the WebViewStateListener.
 */
package com.hl.matrix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.ui.activities.ImagePreviewActivity;
import com.hl.matrix.util.ImageUtils;
import com.hl.matrix.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript object embedded in WebView.
 */
public class NewsJsObject {

    /**
     * Filled lazily by the getters; it stays null while the cache has no entry, so each getter
     * retries the lookup on its next call.
     */
    private NewsSummary summary;
    private Context context;
    private MatrixApplication app;
    private String newsID;

    /**
     * Must run before any bridge method that reads article data, since those dereference app; only
     * the application context is kept for Toasts and startActivity.
     */
    public void setApplication(MatrixApplication app) {
        context = app.getApplicationContext();
        this.app = app;
    }

    public void setOnWebViewStateChangeListen(WebViewStateListener onWebViewStateChangeListen) {
        this.onWebViewStateChangeListen = onWebViewStateChangeListen;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    @JavascriptInterface
    public String getTitle() {
        // A missing summary yields the literal text "null", not an empty string.
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return "null";
        }
        // An empty title falls back to the site title, which may itself be empty.
        return summary.title.isEmpty() ? getSiteTitle(): summary.title;
    }

    @JavascriptInterface
    public String getAuthor() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
        }
        String result = "";
        if (summary != null) {
            result = summary.author;
            // Authors longer than 16 characters are cut: an 18-character name becomes its first 16
            // characters plus "...", 19 in all, while a 16-character name stays unchanged.
            if (result.length() > 16)
                result = result.substring(0, 16) + "...";
        }
        return result;
    }

    @JavascriptInterface
    public String getDate() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return "null";
        }
        // The raw time string is returned when no parse succeeds.
        String result = summary.time;
        try {
            // The legacy Date string parser is tried first; an unparsable string throws
            // IllegalArgumentException and lands in the catch block, which retries as ISO 8601.
            long time = new Date(summary.time).getTime();
            // A parse that yields exactly the epoch counts as a failure; the ISO 8601 result is
            // converted to local time only when it is nonzero.
            if (time == 0L) {
                time = TimeUtils.parseIso8601(summary.time);
                time = time != 0L ? TimeUtils.toLocalTime(time) : time;
            }
            // Any nonzero millisecond value is shown as relative time, and zero keeps the raw
            // string.
            result = time != 0L ? TimeUtils.formatRelativeTime(time) : result;
        } catch (Exception e) {
            long time = TimeUtils.parseIso8601(summary.time);
            if (time != 0L) {
                result = TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(time));
            }
        }

        return result;
    }

    @JavascriptInterface
    public String getContent() {
        // Returns whatever path text the article file cache holds for newsID; hasFeatureImage
        // searches this same string.
        return app.articleFileCache.getCachedPath(newsID);
    }

    @JavascriptInterface
    public String getSrcLink() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return "null";
        }
        return summary.url;
    }

    @JavascriptInterface
    public String getSiteTitle() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
        }
        String result = "";
        if (summary != null) {
            // The subscription's display title wins; summary.siteTitle is used only when no
            // subscription matches or its title is empty.
            Subscribe subscribe = app.subscribeManager.findItemBySummary(summary);

            if (subscribe != null) {
                result = subscribe.getDisplayTitle();
            }

            if (result.isEmpty()) {
                result = summary.siteTitle;
            }
        }

        return result;
    }

    @JavascriptInterface
    public long getLikeCount() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return 0;
        }

        return summary.likeCount;
    }

    @JavascriptInterface
    public boolean isLike() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
        }

        return summary != null ? summary.isLike : false;
    }

    @JavascriptInterface
    public String getSiteImageUrl() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
        }

        String result = "";
        if (summary != null) {
            Subscribe subscribe = app.subscribeManager.findItemBySummary(summary);

            if (subscribe != null) {
                // Only a matching subscription supplies an avatar URL; otherwise the result is an
                // empty string.
                result = subscribe.site.avatar;
            }
        }
        return result;
    }

    @JavascriptInterface
    public String getReadCount() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
        }

        // A count of zero or below gives an empty string; a positive count is filled into the
        // localized format resource.
        return summary != null && summary.readCount > 0 ? String.format(app.getString(R.string.read_count_format), summary.readCount) : "";
    }

    @JavascriptInterface
    public String getInlineImages() {

        JSONArray imagesArray = new JSONArray();
        List<ImageItem> images = app.newsCache.getImages(newsID);

        if (images != null) {
            for (ImageItem imageItem : images) {
                // Keeps only URLs of images with a nonzero height under 50: a height of 20 is
                // kept, 0 and 50 are dropped. The result is JSON text, "[]" when nothing matches
                // or no images are cached.
                if ((imageItem.height != 0) &&
                    (imageItem.height < 50)) {
                    imagesArray.put(imageItem.url);
                }
            }
        }

        return  imagesArray.toString();
    }

    @JavascriptInterface
    public boolean hasFeatureImage() {
        // Defaults to true, which is also the answer when the summary is missing or has no feature
        // image URL.
        boolean result = true;

        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return true;
        }

        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return true;
        }

        // Feature image exist.
        if (!summary.feature_image.isEmpty()) {
            // With a feature image set, the result is true only if the cached article path text
            // contains that URL as a substring.
            result = app.articleFileCache.getCachedPath(newsID).contains(summary.feature_image);
        }

        return  result;
    }

    @JavascriptInterface
    public String getFeatureImage() {
        if (summary == null) {
            summary = app.newsCache.getSummary(newsID);
            if (summary == null)
                return "";
        }
        return summary.feature_image;
    }

    @JavascriptInterface
    public JSONObject getImageSizes() {
        JSONObject result;
        try {
            result = new JSONObject();

            List<ImageItem> images = app.newsCache.getImages(newsID);
            if (images != null) {
                for (ImageItem imageItem : images) {
                    // Skips null entries and images without a positive width and height; a URL
                    // seen twice keeps the later entry, because JSONObject.put replaces.
                    if (imageItem != null && imageItem.width > 0 && imageItem.height > 0) {
                        JSONObject entry = new JSONObject();
                        entry.put("width", imageItem.width);
                        entry.put("height", imageItem.height);
                        result.put(imageItem.url, entry);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled map is discarded in favour of an empty object.
            result = new JSONObject();
        }

        return result;
    }

    @JavascriptInterface
    public String getJson() {
        // Stays "{}" if any step below throws, since the catch only logs.
        String json = "{}";
        try {
            JSONObject result = new JSONObject();
            // display_mode is "night" only for this one night theme; every other theme reports
            // daylight.
            if (app.getCurrentTheme() == R.style.NightThemeForCustomTitle) {
                result.put("display_mode", "night");
            } else {
                result.put("display_mode", "daylight");
            }

            result.put("title", getTitle());
            result.put("author", getAuthor());
            result.put("date", getDate());
            result.put("content", getContent());
            result.put("src_link", getSrcLink());
            // inline_images is stored as the array's JSON text, so the page gets a string to
            // parse, while image_sizes below is a nested object.
            result.put("inline_images", getInlineImages());
            result.put("has_feature_image", hasFeatureImage());
            result.put("feature_image", getFeatureImage());
            result.put("line_spacing_step", app.settings.getArticleLineSpacingStep());
            result.put("font_size_step", app.settings.getArticleFontSizeStep());
            result.put("font_family", app.settings.getArticleFontFamily());
            result.put("image_sizes", getImageSizes());

            // bottom_height is in pixels, converted from the dimension resource for the screen
            // density.
            int bottomBarHeight = app.getResources().getDimensionPixelSize(R.dimen.bottom_title_height);
            result.put("bottom_height", bottomBarHeight);

            json = result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  json;
    }

    @JavascriptInterface
    public boolean likeArticle() {
        boolean result = false;
        // Reads the summary from the cache again instead of using the summary field.
        NewsSummary newsSummary = app.newsCache.getSummary(newsID);
        if (newsSummary != null) {
            // Returns true only when the article was not yet liked and like was requested; an
            // already liked article shows a Toast and returns false, and a missing summary returns
            // false without a message.
            if (!newsSummary.isLike)
            {
                app.newsCache.like(newsID);

                result = true;
            }
            else {
                Toast.makeText(context, R.string.is_liked, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    @JavascriptInterface
    public boolean imagePreview(String index, String imageUrl, String newImage, String imageUrls) {
        boolean consumed = false;

        // Cache lookups use the stripped URL, while the intent below still carries the unstripped
        // imageUrl.
        String strippedUrl = ImageUtils.stripImageSuffix(imageUrl);

        // Preload image while download
        if ((newImage != null && newImage.equals("1") && !onWebViewStateChangeListen.isImageLoaded(strippedUrl)) ||
             (ImageLoader.getInstance().getMemoryCache().get(strippedUrl) != null) ||
             !app.newsCache.resolveImagePath(strippedUrl).isEmpty()) {

            // The preview branch is taken when the page flags a new image the listener has not
            // loaded, or the image is in the memory cache, or a local path resolves; the listener
            // must be set whenever newImage is "1", because that clause calls it without a check.
            ImageItem imageItem = app.newsCache.getImage(strippedUrl);
            // Known small images, with a positive size and either side at most 100, open nothing:
            // 80x400 is skipped and 200x300 opens the preview. Both cases still report the tap as
            // consumed.
            if (imageItem != null &&
                imageItem.width > 0 && imageItem.height > 0 &&
                (imageItem.width  <= 100 || imageItem.height <= 100)) {
                }
            else {
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                // NEW_TASK is required because context is the application context, not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("article_id", newsID);
                // index must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                intent.putExtra("image_index_extra", Integer.parseInt(index));
                intent.putExtra("image_urls_extra", imageUrls);
                intent.putExtra("image_url_extra", imageUrl);
                context.startActivity(intent);
            }

            consumed  = true;
        } else {
            // Otherwise the image is fetched on the shared thread pool, and false tells the page
            // the tap was not handled yet.
            new PreloadImageTask(this, strippedUrl, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return consumed;
    }

    @JavascriptInterface
    public boolean onScrolling(boolean isScrollingDown) {
        // Scroll, width and full-screen calls are dropped while no listener is set, yet they still
        // return true.
        if (onWebViewStateChangeListen != null) {
            onWebViewStateChangeListen.onScrollingChanged(isScrollingDown);
        }
        return  true;
    }

    @JavascriptInterface
    public boolean onImageLongClick(String index, String imageUrl) {
        boolean result = false;

        imageUrl = ImageUtils.stripImageSuffix(imageUrl);

        // A prefetch starts only when the image is in neither the memory cache nor local storage;
        // true means a fetch was started.
        if (ImageLoader.getInstance().getMemoryCache().get(imageUrl) == null &&
            app.newsCache.resolveImagePath(imageUrl).isEmpty())  {
            new PrefetchImageTask(this, imageUrl, index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            result = true;
        }

        return result;
    }

    @JavascriptInterface
    public boolean setContentWidth(int diff) {
        if (onWebViewStateChangeListen != null) {
            onWebViewStateChangeListen.onContentWidthChanged(diff);
        }

        return true;
    }

    @JavascriptInterface
    public boolean onSwitchFullScreen() {
        if (onWebViewStateChangeListen != null) {
            onWebViewStateChangeListen.onSwitchFullScreen2();
        }

        return true;
    }

    /**
     * Callbacks to the hosting view for state the page reports; imagePreview queries isImageLoaded
     * before deciding whether to preload.
     */
    public interface WebViewStateListener {
        void onScrollingChanged(boolean isScrollingDown);

        void onImageClicked(int index, String url);

        boolean isImageLoaded(String url);

        void onContentWidthChanged(int diff);

        void onSwitchFullScreen2();
    }

    /**
     * Null until setOnWebViewStateChangeListen is called.
     */
    WebViewStateListener onWebViewStateChangeListen;
}
