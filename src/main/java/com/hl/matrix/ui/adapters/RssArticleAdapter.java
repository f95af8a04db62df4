/*
 * Lists the articles of one RSS site detail, binding each into a recycled row with title, time,
 * summary, an optional feature image and a subscribe toggle. All data comes from siteDetail, so
 * setSiteDetail must be called before the list asks for counts or rows; otherwise getCount and
 * clearData throw NullPointerException. Rows are filled only while the weakly held activity is
 * alive. Taps go to RssSubscribeClickListener and OpenNewsLinkListener.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.RssSiteDetail;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class RssArticleAdapter extends ActivityHoldingAdapter {

    RssSiteDetail siteDetail;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RssArticleAdapter(WeakReference<Activity> activity) {
        super(activity);
    }

    public void setSiteDetail(RssSiteDetail s) {
        this.siteDetail = s;
    }

    public RssSiteDetail getSiteDetail() {
        return this.siteDetail;
    }

    @Override
    public void clearData() {
        this.siteDetail.articles.clear();
    }

    @Override
    public int getCount() {
        return this.siteDetail.articles.size();
    }

    @Override
    public Object getItem(int i) {
        return this.siteDetail.articles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever the list contents change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return this.bindView(this.siteDetail.articles.get(i), view);
    }

    private View bindView(NewsSummary article, View view) {
        // If the activity is gone, the incoming view is returned untouched, which may be null for
        // a brand-new row.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                RssArticleHolder holder;
                // A recycled view is reused only when it is an RSS article row; any other view is
                // replaced by a freshly inflated layout with a new holder stored in its tag.
                if (view != null && view.getId() == R.id.rss_article_view) {
                    holder = (RssArticleHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(activity).inflate(R.layout.rss_article_item, null);
                    holder = new RssArticleHolder();
                    holder.siteTitle = (TextView) view.findViewById(R.id.site_title);
                    holder.time = (TextView) view.findViewById(R.id.news_time);
                    holder.title = (TextView) view.findViewById(R.id.news_title);
                    holder.summary = (TextView) view.findViewById(R.id.news_summary);
                    holder.image = (ImageView) view.findViewById(R.id.news_image);
                    holder.subscribeButton = (ColorTextView)view.findViewById(R.id.rss_add_subscribe);
                    view.setTag(holder);
                }

                holder.siteTitle.setText(article.author);
                String title = article.title;
                // An article with an empty title shows its summary in the title slot as well, so
                // the summary text can appear twice.
                if (article.title.isEmpty()) {
                    title = article.summary;
                }
                holder.title.setText(title);
                holder.time.setText(article.getPublishTimeText());
                holder.summary.setText(article.summary);
                // The feature image is resolved through the news cache; when the image is missing
                // or not large enough, the image view is hidden entirely.
                ImageItem image = this.app.newsCache.getImage(article.feature_image);
                if (ImageUtils.isLargeEnough(image)) {
                    holder.image.setVisibility(View.VISIBLE);
                    loadImage(image, holder.image, false);
                } else {
                    holder.image.setVisibility(View.GONE);
                }

                if (holder.subscribeButton != null) {
                    // RssSubscribeClickListener decides what to do by comparing the label set
                    // here, so these two strings must match the ones it checks.
                    if (this.app.subscribeManager.containsItemUrl(article.siteUrl)) {
                        holder.subscribeButton.setText(R.string.remove_subscribe);
                        holder.subscribeButton.setTextColorAttr(activity.getTheme(), R.attr.remove_subscribe_btn_text_color);
                        holder.subscribeButton.setBackgroundAttr(activity.getTheme(), R.attr.remove_subscribe_btn_bkg);
                    } else {
                        holder.subscribeButton.setText(R.string.add_subscribe);
                        holder.subscribeButton.setTextColorAttr(activity.getTheme(), R.attr.subscribe_btn_text_color);
                        holder.subscribeButton.setBackgroundAttr(activity.getTheme(), R.attr.subscribe_btn_bkg);
                    }

                    // A new listener is attached on every bind, so a recycled row always carries
                    // the current activity.
                    holder.subscribeButton.setOnClickListener(new RssSubscribeClickListener(this, activity));
                }

                view.setOnClickListener(new OpenNewsLinkListener(this, article));
            }
        }
        return view;
    }

    private void loadImage(ImageItem featureImage,
                           ImageView imageView,
                           boolean autoHide) {

        if (featureImage != null) {
            String imageUrl = ImageUtils.getThumbnailUrl(featureImage);
            // The memory cache is checked first, so a cached thumbnail is shown at once without
            // starting a load task.
            Bitmap currentBitmap = ImageLoader.getInstance().getMemoryCache().get(imageUrl);
            // Any pending load for this recycled view is cancelled and the placeholder set, so an
            // earlier row's image cannot land here later.
            imageLoader.cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.image_hold);

            if (currentBitmap != null) {
                imageView.setImageBitmap(currentBitmap);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // A load starts only for a non-empty URL containing a dot; otherwise the view is
                // hidden unless autoHide is set, and bindView always passes false. The load
                // listener itself is always created with autoHide true.
                if (!imageUrl.isEmpty() && imageUrl.contains(".")) {
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(imageUrl, imageView, null, createImageListener(true));
                } else {
                    if (!autoHide) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (!autoHide) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    private ImageLoadingListener createImageListener(boolean autoHide) {
        return new ImageLoadListener(this, autoHide);
    }

    class RssArticleHolder {
        TextView siteTitle;
        TextView time;
        TextView title;
        TextView summary;
        ImageView image;
        ColorTextView subscribeButton;
    }
}
